package ae.dornerix.gyokureikyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.robolectric.shadows.ShadowDialog;

/** What the menu job tests share: the way past the tutorial and the player data as the game writes it. */
public abstract class MenuJobSupport extends GameTestSupport {

	/** The starter unit chosen in the opening: ちびにとり. */
	protected static final int STARTER = 110040;

	/**
	 * Plays the opening (boxes 81, 82, 83), chooses the starter and closes box 84, so the game's own
	 * newUnitGet writes user_unit_t row 1, which party 11 slot 1 holds. The tutorial quest needs the
	 * battle scene, so its end is set as the game writes it at the last tutorial step
	 * (partyChangeExe: user_demo_no 21); callers may then set more player data before relaunch().
	 */
	protected void playOpening() {
		chooseStarter(STARTER);
		tap(84);
		endTutorial();
	}

	protected void startPastTutorial() {
		playOpening();
		relaunch();
	}

	/** An item row as the game's itemSend inserts it (not protected). */
	protected void giveItem(int itemId, int num) {
		db().execSQL("INSERT OR REPLACE INTO user_item_t VALUES (?, ?, 0)", new Object[] { itemId, num });
	}

	protected long itemNum(int itemId) {
		return longOf("SELECT num FROM user_item_t WHERE item_id = ?", String.valueOf(itemId));
	}

	/** Copies of the starter's row under the next ids, as newUnitGet writes another unit of the same kind. */
	protected void copyStarter(int copies) {
		for (int id = 2; id < 2 + copies; id++) {
			db().execSQL("INSERT INTO user_unit_t SELECT ?, unit_id, name, max_lv, lv, exp, hp, sp, atk, def, spd, bp,"
					+ " hp_bp, atk_bp, def_bp, spd_bp, max_bp, spell_1, spell_2, spell_3, spell_4, spell_5, skill,"
					+ " etc_1, etc_2, etc_3 FROM user_unit_t WHERE user_unit_id = 1", new Object[] { id });
		}
	}

	/** Contracts ちびいく (110510, first page of the card list) with a platinum card, through the item menu. */
	protected void scoutIku() {
		giveItem(21, 1);
		tap(21);
		tap(10000001);
		tap(10000021);
		tap(10000021);
		tap(10110510);
		tap(10110510, 2);
		tap(20000000);
	}

	/** Tags from min to max of the attached touch areas, in registration order. */
	protected List<Integer> tagsIn(int min, int max) {
		List<Integer> tags = new ArrayList<Integer>();
		for (Entity e : scene().getTouchAreas()) {
			if (e.hasParent() && e.getTag() >= min && e.getTag() <= max) {
				tags.add(e.getTag());
			}
		}
		return tags;
	}

	protected boolean shows(String text) {
		return screen().contains(text);
	}

	/** Types into the name dialog the game opened and presses OK. */
	protected void answerNameDialog(String text) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
	}
}
