package ae.dornerix.gyokureikyu;

/**
 * Data restore: no data transfer is offered here.
 */
public class DataRestore extends NoticeScene {
	public DataRestore(MultiSceneActivity activity) {
		super(activity, "データ復旧はご利用いただけません");
	}
}
