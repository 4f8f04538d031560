package ae.dornerix.gyokureikyu;

/**
 * The close of the story, reached from the ending boxes of MenuScene.
 */
public class EndScene extends NoticeScene {
	public EndScene(MultiSceneActivity activity) {
		super(activity, "～　完　～");
	}
}
