package ae.dornerix.gyokureikyu;

import android.database.Cursor;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.Random;

import net.sqlcipher.database.SQLiteDatabase;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

/**
 * ダンジョン画面
 */
public class DungeonScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
    private ButtonSprite battleButton;
    private Sprite bgImgB;
    private ArrayList<Sprite> bgMap1;
    private ArrayList<Sprite> bgMap2;
    private AnimatedSprite bossIcon;
    private ArrayList<ButtonSprite> buttonMenu;
    private AnimatedSprite emotionIcon;
    private AnimatedSprite enemyIcon;
    private Font fontBlack;
    private Sprite goalIcon;
    private Sprite itemIcon;
    private Sprite messageBox;
    private Text messageText;
    private Sprite miniMapBg;
    private ButtonSprite nextFloorButton;
    private AnimatedSprite unitIcon;
    private StringBuilder messageStr;
    private int indexNo;
    private int menuMode;
    private boolean battleStandbyFlg;
    private SQLiteDatabase db;
    private int buttonMenuNum;
    private int userQuestFloor;
    private int userQuestStatus;
    private int userIcon;
    private int userDemoNo;
    private int userEtc4;
    private int nowX;
    private int nowY;
    /**
     * mtip holds per-cell passage flags summing to 0–15. dtip holds the explored flag, 0 or 1.
     * Both are indexed [x][y] on a 9x9 grid.
     */
    private int[][] mtip;
    private int[][] dtip;
    /**
     * Object slots: 0 start (type 1), 1 goal (type 9), 2–13 items (type 3), 14–19 enemies (type
     * 2), up to 29 in total.
     */
    private int[] objX;
    private int[] objY;
    private int[] objType;
    private int[] objNo;
    private int unitDir;
    private boolean goalFlg;
    private boolean emotionFlg;
    private boolean battleButtonFlg;
    private int questImg;
    private int questEndFloor;
    private int questRandomDropId;
    private Random rnd;

    /**
     * ダンジョンマップ作成
     * mtip の通路フラグ: 1=x-1方向, 2=y+1方向, 4=x+1方向, 8=y-1方向
     */
    private void dungeonMapCreate() {
        // These defaults equal the demo goal at (4,1). Only the random branch overwrites them, so
        // the demo map saves its goal as (4,1).
        int savedGoalX = 4;
        int savedGoalY = 1;
        // ノード座標 (0=スタート, 1=ゴール, 2～3=中継点)
        int[][] nodes = new int[4][2];
        int startX = rnd.nextInt(9);
        int startY = rnd.nextInt(9);
        int goalX = rnd.nextInt(9);
        int goalY = rnd.nextInt(9);
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                mtip[x][y] = 0;
                dtip[x][y] = 0;
            }
        }
        // Clears every object row first. The save below writes only slots with a nonzero type, so
        // a slot left empty on this floor reads back as type 0.
        db.execSQL("UPDATE dungeon_object_t SET obj_x=0, obj_y=0, type=0, obj_no=0;");
        if (userDemoNo != 3) {
            for (int node = 0; node < 4; node++) {
                for (int axis = 0; axis < 2; axis++) {
                    nodes[node][axis] = 0;
                }
            }
            logD("dungeonMapCreate_goalCreate");
            // ゴールはスタートから縦横とも4マス以上離す
            while (startX - 4 < goalX && goalX < startX + 4
                    || startY - 4 < goalY && goalY < startY + 4) {
                // A goal always exists: a start at 4 on an axis leaves only 0 or 8 for the goal on
                // that axis, and any other start leaves more.
                goalX = rnd.nextInt(9);
                goalY = rnd.nextInt(9);
            }
            nowX = startX;
            nowY = startY;
            dtip[nowX][nowY] = 1;
            nodes[0][0] = startX;
            nodes[0][1] = startY;
            nodes[1][0] = goalX;
            nodes[1][1] = goalY;
            logD("dungeonMapCreate_nodeCreate");
            int node = 2;
            while (node < 4) {
                nodes[node][0] = rnd.nextInt(9);
                nodes[node][1] = rnd.nextInt(9);
                boolean unique = true;
                for (int axis = 0; axis < 2; axis++) {
                    for (int other = 0; other < 4; other++) {
                        // Nodes 2 and 3 may share neither a column nor a row with any other node.
                        // Node 3 still holds 0 while node 2 is drawn, so node 2 also never lands
                        // on column 0 or row 0.
                        if (node != other && nodes[node][axis] == nodes[other][axis]) {
                            unique = false;
                            break;
                        }
                    }
                }
                if (unique) {
                    node++;
                }
            }
            logD("dungeonMapCreate_nodeJoin");
            // 全ノード間を通路でつなぐ
            for (int from = 0; from < 4; from++) {
                for (int to = from; to < 4; to++) {
                    if (from != to) {
                        int x = nodes[from][0];
                        int y = nodes[from][1];
                        while (x != nodes[to][0] || y != nodes[to][1]) {
                            // When both axes still differ, a first roll below 50 steps in y.
                            // Otherwise a second roll at or above 50 goes round again without
                            // moving, and below 50 steps in x. That gives y 1/2, x 1/4 and no move
                            // 1/4. Once one axis matches, the other is stepped every time, so each
                            // path is a shortest grid route that never overshoots its target.
                            if (x != nodes[to][0] && (x == nodes[to][0] || y == nodes[to][1] || rnd.nextInt(100) >= 50)) {
                                if (y != nodes[to][1] && (x == nodes[to][0] || y == nodes[to][1] || rnd.nextInt(100) >= 50)) {
                                    continue;
                                }
                                // x方向に通路を伸ばす
                                if (x < nodes[to][0]) {
                                    // Each step sets the leaving flag on this cell and the
                                    // entering flag on the next, so every passage is recorded from
                                    // both sides. The bit test stops a second path over the same
                                    // edge from adding the value twice and spilling into the other
                                    // flags.
                                    if ((mtip[x][y] & 4) != 4) {
                                        mtip[x][y] += 4;
                                    }
                                    x++;
                                    if ((mtip[x][y] & 1) != 1) {
                                        mtip[x][y]++;
                                    }
                                    continue;
                                }
                                if ((mtip[x][y] & 1) != 1) {
                                    mtip[x][y]++;
                                }
                                x--;
                                if ((mtip[x][y] & 4) != 4) {
                                    mtip[x][y] += 4;
                                }
                                continue;
                            }
                            // y方向に通路を伸ばす
                            if (y < nodes[to][1]) {
                                if ((mtip[x][y] & 2) != 2) {
                                    mtip[x][y] += 2;
                                }
                                y++;
                                if ((mtip[x][y] & 8) != 8) {
                                    mtip[x][y] += 8;
                                }
                                continue;
                            }
                            if ((mtip[x][y] & 8) != 8) {
                                mtip[x][y] += 8;
                            }
                            y--;
                            if ((mtip[x][y] & 2) != 2) {
                                mtip[x][y] += 2;
                            }
                        }
                    }
                }
            }
            // マップ外や空きマスへ向いた通路フラグを外す
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    if (mtip[x][y] != 0) {
                        if (x == 0 && (mtip[x][y] & 1) == 1) {
                            mtip[x][y]--;
                        }
                        if (y == 0 && (mtip[x][y] & 8) == 8) {
                            mtip[x][y] -= 8;
                        }
                        if (x == 8 && (mtip[x][y] & 4) == 4) {
                            mtip[x][y] -= 4;
                        }
                        if (y == 8 && (mtip[x][y] & 2) == 2) {
                            mtip[x][y] -= 2;
                        }
                        // Neighbour lookups run only for inner cells, which keeps x-1 and x+1 in
                        // range. Edge cells are handled by the checks above.
                        if (x != 0 && x != 8) {
                            if (mtip[x - 1][y] == 0 && (mtip[x][y] & 1) == 1) {
                                mtip[x][y]--;
                            }
                            if (mtip[x + 1][y] == 0 && (mtip[x][y] & 4) == 4) {
                                mtip[x][y] -= 4;
                            }
                        }
                        if (y != 0 && y != 8) {
                            if (mtip[x][y - 1] == 0 && (mtip[x][y] & 8) == 8) {
                                mtip[x][y] -= 8;
                            }
                            if (mtip[x][y + 1] == 0 && (mtip[x][y] & 2) == 2) {
                                mtip[x][y] -= 2;
                            }
                        }
                    }
                }
            }
            // スタート周辺を踏破済みにする
            if ((mtip[nowX][nowY] & 1) == 1) {
                dtip[nowX - 1][nowY] = 1;
            }
            if ((mtip[nowX][nowY] & 2) == 2) {
                dtip[nowX][nowY + 1] = 1;
            }
            if ((mtip[nowX][nowY] & 4) == 4) {
                dtip[nowX + 1][nowY] = 1;
            }
            if ((mtip[nowX][nowY] & 8) == 8) {
                dtip[nowX][nowY - 1] = 1;
            }
            objX[0] = nowX;
            objY[0] = nowY;
            objType[0] = 1;
            objX[1] = goalX;
            objY[1] = goalY;
            objType[1] = 9;
            // アイテム配置 (2～13)
            Cursor cursor = null;
            for (int objIndex = 2; objIndex < 14; objIndex++) {
                int lot = rnd.nextInt(10000);
                String sql = "SELECT d.lot, d.prize, d.num FROM random_prize_m d WHERE random_prize_id="
                        + questRandomDropId + " ORDER BY RANDOM();";
                logD(sql);
                try {
                    cursor = db.rawQuery(sql, null);
                    while (cursor.moveToNext()) {
                        // lot is a threshold out of 10000. A roll of 3000 is taken by a row with
                        // lot 5000 but not by one with lot 2000. Rows come in random order and the
                        // first one that qualifies wins. If none qualifies, nothing is written to
                        // this slot in this pass.
                        if (lot < cursor.getInt(0)) {
                            boolean overlap;
                            do {
                                objX[objIndex] = rnd.nextInt(9);
                                objY[objIndex] = rnd.nextInt(9);
                                overlap = false;
                                for (int other = 0; other < 14; other++) {
                                    if (objIndex != other && objX[objIndex] == objX[other] && objY[objIndex] == objY[other]) {
                                        overlap = true;
                                    }
                                }
                            } while (overlap || mtip[objX[objIndex]][objY[objIndex]] == 0);
                            objType[objIndex] = 3;
                            objNo[objIndex] = cursor.getInt(1);
                            break;
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // 敵配置 (14～19)
            for (int objIndex = 14; objIndex < 20; objIndex++) {
                boolean overlap;
                do {
                    objX[objIndex] = rnd.nextInt(9);
                    objY[objIndex] = rnd.nextInt(9);
                    overlap = false;
                    for (int other = 0; other < 20; other++) {
                        if (objIndex != other && objX[objIndex] == objX[other] && objY[objIndex] == objY[other]) {
                            overlap = true;
                        }
                    }
                } while (overlap || mtip[objX[objIndex]][objY[objIndex]] == 0);
                objType[objIndex] = 2;
            }
            savedGoalX = goalX;
            savedGoalY = goalY;
        } else {
            // デモ用の固定マップ
            nowX = 4;
            nowY = 7;
            objX[0] = nowX;
            objY[0] = nowY;
            objType[0] = 1;
            objX[1] = 4;
            objY[1] = 1;
            objType[1] = 9;
            mtip[4][1] = 2;
            mtip[4][2] = 10;
            mtip[4][3] = 10;
            mtip[4][4] = 10;
            mtip[4][5] = 10;
            mtip[4][6] = 10;
            mtip[4][7] = 8;
            // The start cell and its one step toward the goal begin explored.
            dtip[4][6] = 1;
            dtip[4][7] = 1;
            objX[2] = 4;
            objY[2] = 4;
            objType[2] = 2;
        }
        userEtc4 = 0;
        // The user status and all object and map rows are committed together. An SQLException is
        // printed and, with no success mark, endTransaction rolls every one of these writes back.
        db.beginTransaction();
        try {
            userQuestStatus = 3;
            logD("UPDATE user_t SET user_quest_status=3, user_etc_4=0;");
            db.execSQL("UPDATE user_t SET user_quest_status=3, user_etc_4=0;");
            String sqlStart = "UPDATE dungeon_object_t SET obj_x=" + nowX + ", obj_y=" + nowY + ", type=1 WHERE obj_id=0;";
            db.execSQL(sqlStart);
            String sqlGoal = "UPDATE dungeon_object_t SET obj_x=" + savedGoalX + ", obj_y=" + savedGoalY + ", type=9 WHERE obj_id=1;";
            db.execSQL(sqlGoal);
            // Covers every object slot after the goal, 2–29.
            for (int objIndex = 2; objIndex < 30; objIndex++) {
                if (objType[objIndex] != 0) {
                    String sqlObj = "UPDATE dungeon_object_t SET obj_x=" + objX[objIndex] + ", obj_y=" + objY[objIndex] + ", type="
                            + objType[objIndex] + ", obj_no=" + objNo[objIndex] + " WHERE obj_id=" + objIndex + ";";
                    db.execSQL(sqlObj);
                }
            }
            // All 81 cells are written, empty ones included, so each map row's passage value and
            // explored flag match the arrays.
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    String sqlMap = "UPDATE dungeon_map_t SET map_no=" + mtip[x][y] + ", disrupt=" + dtip[x][y]
                            + " WHERE map_x=" + x + " AND map_y=" + y + ";";
                    logD(sqlMap);
                    db.execSQL(sqlMap);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 空いている枠に新しい敵を1体出現させる
     */
    private void newEnemyAppearance() {
        // The search starts just past the highest item slot, so with items in 2–13 the enemy takes
        // the first empty slot from 14. With no items it starts at 0, and the start and goal slots
        // are skipped as occupied. If no slot up to 29 is empty, nothing is placed.
        int objIndex = 0;
        for (int i = 0; i < 30; i++) {
            if (objType[i] == 3) {
                objIndex = i + 1;
            }
        }
        while (objIndex < 30) {
            if (objType[objIndex] != 0) {
                objIndex++;
                continue;
            }
            boolean overlap;
            do {
                objX[objIndex] = rnd.nextInt(9);
                objY[objIndex] = rnd.nextInt(9);
                overlap = false;
                for (int other = 0; other < 30; other++) {
                    if (objIndex != other && objX[objIndex] == objX[other] && objY[objIndex] == objY[other]) {
                        overlap = true;
                    }
                }
            } while (overlap || mtip[objX[objIndex]][objY[objIndex]] == 0);
            objType[objIndex] = 2;
            break;
        }
    }

    /**
     * マップ画面の構築
     */
    private void mapBaseOpen() {
        logD("DungeonScene_mapBaseOpen");
        if (battleStandbyFlg) {
            menuMode = 2;
        } else {
            menuMode = 1;
        }
        // Sprite index equals a passage value 0–15, so bgMap1.get(mtip[x][y]) is the tile for that
        // cell. All tiles begin at (540,960), and only the current cell's tile is moved to (0,112)
        // below.
        for (int mapNo = 0; mapNo <= 15; mapNo++) {
            bgMap1.add(mapNo, getBaseActivity().getResourceUtil().getSprite("dungeon/" + questImg + "/" + mapNo + ".png"));
            bgMap2.add(mapNo, getBaseActivity().getResourceUtil().getSprite("dungeon/" + questImg + "/" + mapNo + ".png"));
            bgMap1.get(mapNo).setPosition(540.0F, 960.0F);
            bgMap2.get(mapNo).setPosition(540.0F, 960.0F);
            attachChild(bgMap1.get(mapNo));
            attachChild(bgMap2.get(mapNo));
        }
        // 最終階以外はゴールをキャラより奥に置く
        if (userQuestFloor != questEndFloor) {
            goalIcon = getBaseActivity().getResourceUtil().getSprite("dungeon/" + questImg + "/goal.png");
            goalIcon.setPosition(960.0F, 540.0F);
            attachChild(goalIcon);
        }
        unitIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("chara/" + userIcon + ".png", 4, 4);
        unitIcon.setPosition(128, 240);
        unitAnimate(unitDir);
        attachChild(unitIcon);
        // Attached after the unit on the final floor, so there the goal is drawn over the unit.
        if (userQuestFloor == questEndFloor) {
            goalIcon = getBaseActivity().getResourceUtil().getSprite("dungeon/" + questImg + "/goal.png");
            goalIcon.setPosition(960.0F, 540.0F);
            attachChild(goalIcon);
        }
        // Every icon and button begins at (960,540). The branches below move only the ones the
        // current state shows.
        itemIcon = getBaseActivity().getResourceUtil().getSprite("dungeon/common/ball.png");
        itemIcon.setPosition(960.0F, 540.0F);
        attachChild(itemIcon);
        bossIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("dungeon/common/boss.png", 4, 1);
        bossIcon.setPosition(960.0F, 540.0F);
        bossIcon.animate(new long[]{300L, 300L, 300L, 300L}, 0, 3, true);
        attachChild(bossIcon);
        enemyIcon = getBaseActivity().getResourceUtil().getAnimatedSprite("dungeon/common/enemy.png", 1, 2);
        enemyIcon.setPosition(960.0F, 540.0F);
        enemyIcon.animate(new long[]{600L, 600L}, 0, 1, true);
        attachChild(enemyIcon);
        messageBox = getBaseActivity().getResourceUtil().getSprite("common/message.png");
        messageBox.setPosition(0.0F, 432.0F);
        attachChild(messageBox);
        messageText = new Text(20.0F, 452.0F, fontBlack, messageStr.toString(), new TextOptions(HorizontalAlign.LEFT),
                getBaseActivity().getVertexBufferObjectManager());
        attachChild(messageText);
        nextFloorButton = getBaseActivity().getResourceUtil()
                .getButtonSprite("button/quest/nextFloor.png", "button/quest/nextFloorP.png");
        nextFloorButton.setPosition(960.0F, 540.0F);
        nextFloorButton.setTag(3000);
        nextFloorButton.setOnClickListener(this);
        attachChild(nextFloorButton);
        registerTouchArea(nextFloorButton);
        battleButton = getBaseActivity().getResourceUtil()
                .getButtonSprite("button/quest/battle.png", "button/quest/battleP.png");
        battleButton.setPosition(960.0F, 540.0F);
        battleButton.setTag(3000);
        battleButton.setOnClickListener(this);
        attachChild(battleButton);
        registerTouchArea(battleButton);
        // Brings the battle button to (320,528), the same spot the standby and boss branches use.
        if (battleButtonFlg) {
            battleButton.setPosition(320.0F, 528.0F);
        }
        miniMapBg = getBaseActivity().getResourceUtil().getSprite("dungeon/common/bg.png");
        miniMapBg.setPosition(320.0F, 112.0F);
        attachChild(miniMapBg);
        int buttonX = 322;
        // Buttons step 72 apart from x=322: 322, 394, 466 and so on. With userDemoNo at 5 or more,
        // menu n gets tag 2000+n, e.g. menu 1 gets 2001.
        for (int index = 0; index < buttonMenuNum; index++) {
            int menuNo = index + 1;
            buttonMenu.add(index,
                    getBaseActivity().getResourceUtil()
                    .getButtonSprite("dungeon/common/menu" + menuNo + ".png", "dungeon/common/menu" + menuNo + ".png"));
            buttonMenu.get(index).setPosition(buttonX, 114);
            // デモ中はメニューを無効タグにする
            if (5 <= userDemoNo) {
                buttonMenu.get(index).setTag(2000 + menuNo);
            } else {
                buttonMenu.get(index).setTag(99999997);
            }
            buttonMenu.get(index).setOnClickListener(this);
            attachChild(buttonMenu.get(index));
            registerTouchArea(buttonMenu.get(index));
            buttonX += 72;
        }
        bgMap1.get(mtip[nowX][nowY]).setPosition(0.0F, 112.0F);
        if (battleStandbyFlg) {
            // Offsets from the unit at (128,240) follow the facing: 1 is about x-56, 2 is y+56, 3
            // is x+56 and 4 is y-56. This matches the passage flags 1, 2, 4 and 8 in that order.
            if (unitDir == 1) {
                enemyIcon.setPosition(72.0F, 246.0F);
            } else if (unitDir == 2) {
                enemyIcon.setPosition(128.0F, 296.0F);
            } else if (unitDir == 3) {
                enemyIcon.setPosition(184.0F, 240.0F);
            } else if (unitDir == 4) {
                enemyIcon.setPosition(128.0F, 184.0F);
            }
            battleButton.setPosition(320.0F, 528.0F);
        } else if (goalFlg) {
            if (userQuestFloor == questEndFloor) {
                if (unitDir == 1) {
                    bossIcon.setPosition(72.0F, 176.0F);
                } else if (unitDir == 2) {
                    bossIcon.setPosition(128.0F, 240.0F);
                } else if (unitDir == 3) {
                    bossIcon.setPosition(184.0F, 176.0F);
                } else if (unitDir == 4) {
                    bossIcon.setPosition(128.0F, 112.0F);
                }
                battleButton.setPosition(320.0F, 528.0F);
                // setZIndex takes effect only after sortChildren. indexNo is post-incremented, so
                // each raise gets a higher value than the one before.
                bossIcon.setZIndex(indexNo++);
                sortChildren();
            } else {
                goalIcon.setPosition(240.0F, 240.0F);
                nextFloorButton.setPosition(320.0F, 528.0F);
            }
        }
        if (!battleStandbyFlg) {
            mapCursorOpen();
        }
        bgImgB = getBaseActivity().getResourceUtil().getSprite("bg/initial.png");
        bgImgB.setPosition(0.0F, 612.0F);
        attachChild(bgImgB);
    }

    /**
     * マップ画面の破棄
     */
    private void mapBaseClose() {
        for (int mapNo = 0; mapNo <= 15; mapNo++) {
            bgMap1.get(mapNo).detachSelf();
            bgMap2.get(mapNo).detachSelf();
        }
        for (int index = 0; index < buttonMenuNum; index++) {
            buttonMenu.get(index).detachSelf();
            unregisterTouchArea(buttonMenu.get(index));
        }
        messageBox.detachSelf();
        messageText.detachSelf();
        itemIcon.detachSelf();
        goalIcon.detachSelf();
        enemyIcon.detachSelf();
        bossIcon.detachSelf();
        unitIcon.detachSelf();
        miniMapBg.detachSelf();
        nextFloorButton.detachSelf();
        unregisterTouchArea(nextFloorButton);
        battleButton.detachSelf();
        unregisterTouchArea(battleButton);
        mapCursorClose();
        bgImgB.detachSelf();
        // Detached only when shown; clearing the flag keeps a later close from detaching it again.
        if (emotionFlg) {
            emotionIcon.detachSelf();
            emotionFlg = false;
        }
    }

    /**
     * 向きに応じたキャラのアニメーション
     */
    private void unitAnimate(int direction) {
        // Uses a 4x4 sheet with four 300 ms frames per row, a 1.2 s loop. Direction 2 uses frames
        // 0–3, 1 uses 4–7, 3 uses 8–11 and 4 uses 12–15. Any other value leaves the current
        // animation running.
        if (direction == 1) {
            unitIcon.animate(new long[]{300L, 300L, 300L, 300L}, 4, 7, true);
        } else if (direction == 2) {
            unitIcon.animate(new long[]{300L, 300L, 300L, 300L}, 0, 3, true);
        } else if (direction == 3) {
            unitIcon.animate(new long[]{300L, 300L, 300L, 300L}, 8, 11, true);
        } else if (direction == 4) {
            unitIcon.animate(new long[]{300L, 300L, 300L, 300L}, 12, 15, true);
        }
    }
}
