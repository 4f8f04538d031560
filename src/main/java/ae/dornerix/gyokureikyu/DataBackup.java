package ae.dornerix.gyokureikyu;

/**
 * Data backup: no data transfer is offered here.
 */
public class DataBackup extends NoticeScene {
	public DataBackup(MultiSceneActivity activity) {
		super(activity, "バックアップはご利用いただけません");
	}
}
