/*
 * Runs a multi-screen overlay menu drawn on top of the game map, with main, stats, equipment, bag,
 * upgrade, skill, quest, settings, trade and conversion screens, identified by ids 0 to 7, 11 and
 * 13. navigateTo keeps a small stack of visited screen ids and runs that screen's enter routine.
 * update() refreshes the player reference and dispatches to the current screen's update routine,
 * and render() draws the map, minimap and HUD and then the screen on top of the history stack.
 * Most list screens share the single GameData.instance model and reload it with their own list id.
 * Boolean flags act as modal dialogs that swallow input until a key dismisses them. navigateTo
 * must run once before render, because historyTop starts at -1.
 */
package unnamed;

import game.CMIDlet;

import javax.microedition.lcdui.Graphics;

public final class GearMenu {

    /**
     * Shared list model. The equipment, bag, skill, trade and conversion screens each reload it
     * with a different list id on entry or on tab change, so only one screen's list is held at a
     * time.
     */
    public static GameData gameData = GameData.instance;

    /**
     * Stack of visited screen ids, with historyTop as the index of its top entry. It holds at most
     * 15 entries, and historyTop stays -1 until the first navigateTo.
     */
    private static int[] screenHistory = new int[15];
    private static int historyTop = -1;
    /**
     * Screen id dispatched by update(). navigateTo keeps it equal to screenHistory[historyTop],
     * which is what render() draws.
     */
    public static int currentScreen;

    /**
     * Reassigned from GameHost.player on every update() and when screen 0 is entered.
     */
    public static Player player;
    /**
     * One icon sprite shared by every list row. showDamageText moves it, and the caller draws it
     * at once before moving it again.
     */
    public static DamageText damageText;
    /**
     * Set to CMIDlet.host on every navigateTo call.
     */
    public static GameHost screen;

    /**
     * Main menu row, 0 to 5, wrapping in both directions.
     */
    public static int menuCursor = 0;
    /**
     * One row per quest id: the name with a status suffix, the description, and the progress text.
     */
    public static String[][] questRows;

    /**
     * First quest row in the visible window of four rows.
     */
    public static int listOffset;
    /**
     * Cursor row inside that window, 0 to 3, so the absolute row is listOffset + listCursor.
     */
    public static int listCursor;

    /**
     * Labels for the three equipment slots shown while browsing, indexed by page row plus scroll
     * offset.
     */
    private static final String[] slotLabels = {"V\u0169 kh\u00ed ", "A\u0301o gia\u0301p ", "Trang s\u1ee9c "};

    /**
     * Preview differences for stats 1, 3, 4, 5 and 6, in that order. applyItemStats fills them and
     * renderEquip adds them to the player's current values.
     */
    public static short[] statDeltas = new short[5];
    /**
     * False while browsing the three slots, true while picking an item for the chosen slot.
     */
    private static boolean equipMode = false;
    /**
     * Item id currently in the chosen slot, read from player.stats 20, 21 or 24. A negative value
     * means the slot is empty.
     */
    private static int pendingItemId;

    /**
     * Set when player.equip refuses the picked item. The equipment screen then shows a dialog and
     * ignores other input until it is answered.
     */
    public static boolean confirmPending;
    public static String levelLowMessage = "C\u1ea5p \u0111\u1ed9 kh\u00f4ng \u0111\u1ee7";

    /**
     * Items offered for upgrade, with itemIndex as the one shown. The three strings below are text
     * cached by refreshItemInfo, so they change only when it runs.
     */
    public static Item[] items;
    public static int itemIndex;
    public static String itemName;
    public static String itemInfo;
    public static String itemEffect;
    /**
     * Set by refreshItemInfo when the shown item is at max level. Confirming then only shows
     * fullEquipNotice.
     */
    public static boolean fullyEquipped;
    /**
     * Set by refreshItemInfo when the next level costs more material than the player owns.
     * Confirming then only shows diamondShortage.
     */
    public static boolean notEnoughMaterial;
    public static boolean upgradeDone;
    public static String upgradeSuccessMsg = "Xin ch\u00fac m\u1eebng , kh\u1ea3m th\u00e0nh c\u00f4ng !";
    public static boolean fullEquipNotice;
    public static String fullEquipMsg = "Thi\u1ebft b\u1ecb \u0111a\u0303 trang bi\u0323 \u0111\u00e2\u0300y \u0111\u1ee7";
    public static boolean diamondShortage;
    public static String diamondShortageMsg = "Kim c\u01b0\u01a1ng kh\u00f4ng \u0111\u1ee7.";
    /**
     * Failure popup after a failed upgrade roll. popupError picks the plain failure text instead
     * of the downgrade choice.
     */
    public static boolean confirmPopup;
    public static boolean popupError = false;
    public static String buildFailMsg = "X\u00e2y d\u1ef1ng th\u1ea5t b\u1ea1i, thi\u1ebft b\u1ecb xu\u1ed1ng c\u1ea5p, \u0111\u00e3 xu\u1ed1ng h\u1ea1ng";
    public static String genericFailMsg = "Kh\u00f4ng th\u00e0nh c\u00f4ng!";

    /**
     * External request to downgrade the shown item. updateUpgrade applies it at the start of its
     * next call and then clears it.
     */
    public static boolean pendingDowngrade = false;
    /**
     * Bag tab, 0 to 3, which selects list 4 to 7 in gameData.
     */
    private static int bagTab = 0;

    /**
     * Use/sell menu opened from tab 0, with actionCursor 0 or 1 as its selected entry.
     */
    private static boolean actionMenuOpen = false;
    private static int actionCursor;
    /**
     * Sell-count picker. quantity runs from 1 to the selected stack's count and wraps at both
     * ends.
     */
    private static boolean quantityMode = false;
    private static int quantity = 1;

    private static String sellLabel = "B\u00e1n";
    private static boolean sellRefused;
    private static String sellRefusedMsg = "Kh\u00f4ng th\u1ec3 \u0111\u1ec3 b\u00e1n !";
    private static boolean sellSucceeded;
    private static String sellSuccessMsg = "B\u00e1n th\u00e0nh c\u00f4ng !";

    private static boolean skillUpgraded;
    private static String skillUpgradeMsg = "Xin ch\u00fac m\u1eebng , k\u1ef9 n\u0103ng \u0111\u00e3 \u0111\u01b0\u1ee3c n\u00e2ng c\u1ea5p !";
    private static boolean noSkillPoints;
    private static String noSkillPointsMsg = "Ch\u01b0a \u0111u\u0309 \u0111i\u1ec3m k\u1ef9 n\u0103ng";
    private static boolean skillAtMax;
    private static String skillMaxMsg = "\u0110\u00e3 \u0111\u1ea1t \u0111\u1ebfn m\u1ee9c cao nh\u1ea5t c\u1ee7a k\u1ef9 n\u0103ng";

    public static int settingsIndex;
    private static final String[] settingsOptions = {"B\u1ea3n \u0111\u1ed3", "\u6e38\u620f\u5e2e\u52a9", "Menu chi\u0301nh"};
    private static boolean helpOpen = false;
    private static String helpText = "Xa\u0301c nh\u00e2\u0323n v\u00ea\u0300 menu chi\u0301nh";

    /**
     * Set from outside through setGameMode. A value of 1 makes the trade screen open on tradeMode
     * 0.
     */
    private static byte gameMode = 0;
    /**
     * Trade tab: 0 loads list 8 and buys through addEquipment, 1 loads list 9 and buys through
     * addItem.
     */
    private static int tradeMode = 0;
    private static boolean buyMode = false;
    private static int buyQuantity = 0;
    private static boolean buySucceeded = false;
    private static boolean buyFailed = false;
    private static String buySuccessMsg = "Mua th\u00e0nh c\u00f4ng";
    private static String buyFailMsg = "Kh\u00f4ng \u0111\u1ee7 ti\u1ec1n \u0111\u1ec3 mua";

    private static boolean convertDone = false;
    private static boolean convertFailed = false;
    private static String convertSuccessMsg = "Chuy\u1ec3n \u0111\u1ed5i th\u00e0nh c\u00f4ng";
    private static String convertFailMsg = "Chuy\u1ec3n \u0111\u1ed5i kh\u00f4ng th\u00e0nh c\u00f4ng, kh\u00f4ng \u0111\u1ee7 nguy\u00ean li\u1ec7u";
    /**
     * Gold paid per conversion, indexed by absolute list row. List 12 therefore has no more than
     * seven entries to stay inside this table.
     */
    private static final short[] convertCosts = {150, 200, 200, 250, 250, 300, 300};
    /**
     * Bag key of the selected conversion material, recomputed on every renderConvert.
     * updateConvert uses the value left by the last frame drawn.
     */
    private static int convertTargetId = 0;

    // Draws a scroll indicator sized to the visible part of a list.
    public static final void drawProgressBar(Graphics g, int layoutId, int slotId, int total, int visible, int offset, int color) {
        // When every row fits on one page, no indicator is drawn.
        if (total <= visible) {
            return;
        }
        // Bounds hold x, y, width and height in layout space. Subtracting the camera offset moves
        // them into screen space.
        short[] bounds = CameraOffset.getBounds(layoutId, slotId);
        int x = bounds[0] - CameraOffset.offsetX;
        int y = bounds[1] - CameraOffset.offsetY;
        short w = bounds[2];
        short h = bounds[3];
        int barHeight = h;
        int barY = y;
        if (total > visible) {
            // The bar height is the visible share of the track and its top moves across the
            // remaining space. For example, total 10, visible 4 and h 80 give a bar height of 32,
            // and offset 9 gives barY = y + 9*48/9 = y + 48, which puts the bar flush with the
            // bottom. Callers pass the selected absolute index as the offset.
            barHeight = visible * h / total;
            barY = y + offset * (h - barHeight) / (total - 1);
        }
        // The clip is narrowed to the bar and left that way. Later drawing that needs the whole
        // screen resets it, as renderSkillUp does.
        g.setClip(x, barY, w, barHeight);
        g.setColor(color);
        g.fillRect(x, barY, w, barHeight);
    }

    /**
     * Fills statDeltas with how each of the five stats would change if the given item replaced the
     * one in its slot. A null item zeroes them. Item types 0, 1 and 4 map to player.stats slots
     * 20, 21 and 24, and the caller passes only items of those types.
     */
    public static final void applyItemStats(Item item) {
        if (item == null) {
            for (int i = 0; i < statDeltas.length; i++) {
                statDeltas[i] = 0;
            }
            return;
        }
        short[] newStats = item.getStats();
        int slotIndex = -1;
        switch (item.getType()) {
            case 0:
                slotIndex = 20;
                break;
            case 1:
                slotIndex = 21;
                break;
            case 4:
                slotIndex = 24;
                break;
        }
        int equippedId = player.stats[slotIndex];
        short[] currentStats = null;
        // A negative slot id means nothing is equipped. The deltas then equal the new item's raw
        // stats, and the same happens when the id is missing from the equipped map.
        if (equippedId >= 0) {
            Item currentItem = (Item) player.equipped.get(String.valueOf(equippedId));
            if (currentItem != null) {
                currentStats = currentItem.getStats();
            } else {
                System.out.println("------------------\u5f53\u524d\u6b66\u5668\u4e3a\u7a7a");
            }
        }
        // Each delta is new minus current for one stat index. For example, a new stats[1] of 30
        // against an equipped 20 stores 10, and one of 15 stores -5.
        statDeltas[0] = (short) (newStats[1] - (currentStats != null ? currentStats[1] : 0));
        statDeltas[1] = (short) (newStats[3] - (currentStats != null ? currentStats[3] : 0));
        statDeltas[2] = (short) (newStats[4] - (currentStats != null ? currentStats[4] : 0));
        statDeltas[3] = (short) (newStats[5] - (currentStats != null ? currentStats[5] : 0));
        statDeltas[4] = (short) (newStats[6] - (currentStats != null ? currentStats[6] : 0));
    }

    /**
     * An icon id of -1 means there is no icon to show and hides the shared DamageText (frame
     * -1). Otherwise the one shared instance is moved to the centre of the slot and switched to
     * the given frame.
     */
    public static final void showDamageText(int screenId, int slotId, int iconId) {
        if (iconId == -1 && damageText != null) {
            damageText.setFrame(-1);
            return;
        }
        short[] bounds = CameraOffset.getBounds(screenId, slotId);
        int cx = (bounds[0] + bounds[2] / 2) - CameraOffset.offsetX;
        int cy = (bounds[1] + bounds[3] / 2) - CameraOffset.offsetY;
        // The sprite is created on first use with the first icon requested, and the icon images
        // are loaded only then.
        if (damageText == null) {
            damageText = new DamageText(Tables.sheets[Tables.iconSheetIndex], cx, cy, iconId);
            ViewUtil.load(Tables.iconImages);
        }
        // Position and frame are set on every call, because the one sprite is reused for each row
        // drawn this frame.
        damageText.x = cx;
        damageText.y = cy;
        damageText.setFrame(iconId);
    }

    public static final void update() {
        // The player is fetched again every frame so that screens act on GameHost's current player
        // object.
        player = GameHost.player;
        updateCurrent(currentScreen);
    }

    public static final void render(Graphics g) {
        // Drawing order: background, map at the view position, optional minimap with its frame,
        // then the HUD. The clip is then reset to the full 240x320 area, because earlier drawing
        // may have narrowed it, and the menu screen is drawn last so it stays on top.
        GameHost.drawBackground(g, 0);
        ViewUtil.load(Tables.iconImages);
        GameHost.map.draw(g, Level.viewX, Level.viewY);
        if (GameHost.showMiniMap) {
            GameHost.map.drawMiniMap(Level.playerX, Level.playerY, g);
            GameHost.map.drawMiniMapFrame(g);
        }
        GameHost.drawHud(g);
        g.setClip(0, 0, 240, 320);
        g.setFont(Fonts.font);
        renderScreen(g, screenHistory[historyTop]);
    }

    // Returns to an already visited screen in the history, otherwise pushes the new one.
    public static final void navigateTo(int screenId) {
        // Revisiting a screen drops every entry above it. For example, history [0, 2, 4] and a
        // call with id 2 leave the top at index 1 ([0, 2]), while a call with id 5 gives [0, 2, 4,
        // 5]. Entries above the top stay in the array until they are overwritten by the next push.
        screen = CMIDlet.host;
        boolean found = false;
        for (int i = 0; i <= historyTop; i++) {
            if (screenHistory[i] == screenId) {
                found = true;
                historyTop = i;
                currentScreen = screenHistory[historyTop];
                break;
            }
        }
        if (!found) {
            currentScreen = screenId;
            historyTop++;
            screenHistory[historyTop] = currentScreen;
        }
        // The enter routine runs whether the screen was found or pushed, so returning to a screen
        // resets its state.
        onEnterScreen(currentScreen);
    }

    /**
     * Screens 1 and 7 need no setup, and ids not listed here are ignored.
     */
    private static void onEnterScreen(int screenId) {
        switch (screenId) {
            case 0:
                resetToGame();
                break;
            case 1:
                return;
            case 2:
                enterEquip();
                break;
            case 3:
                enterSell();
                break;
            case 4:
                enterUpgrade();
                break;
            case 5:
                enterSkillUp();
                break;
            case 6:
                enterQuests();
                break;
            case 7:
                return;
            case 11:
                enterTrade();
                break;
            case 13:
                enterConvert();
                break;
            default:
                break;
        }
    }

    private static void updateCurrent(int screenId) {
        switch (screenId) {
            case 0:
                updateMain();
                break;
            case 1:
                updateStats();
                break;
            case 2:
                updateEquip();
                break;
            case 3:
                updateSell();
                break;
            case 4:
                updateUpgrade();
                break;
            case 5:
                updateSkillUp();
                break;
            case 6:
                updateQuests();
                break;
            case 7:
                updateSettings();
                break;
            case 11:
                updateTrade();
                break;
            case 13:
                updateConvert();
                break;
        }
        // Any key press restarts the scrolling of long text from its start.
        if (KeyInput.anyPressed()) {
            CameraOffset.marqueeOffset = 0;
        }
    }

    private static void renderScreen(Graphics g, int screenId) {
        switch (screenId) {
            case 0:
                renderMain(g);
                break;
            case 1:
                renderStats(g);
                break;
            case 2:
                renderEquip(g);
                break;
            case 3:
                renderSell(g);
                break;
            case 4:
                renderUpgrade(g);
                break;
            case 5:
                renderSkillUp(g);
                break;
            case 6:
                renderQuests(g);
                break;
            case 7:
                renderSettings(g);
                break;
            case 11:
                renderTrade(g);
                break;
            case 13:
                renderConvert(g);
                break;
        }
    }

    /**
     * Draws every element of a layout in index order, so later elements overlap earlier ones.
     */
    public static final void renderSlots(Graphics g, int layoutId) {
        for (int i = 0; i < CameraOffset.layouts[layoutId].length; i++) {
            CameraOffset.drawElement(g, layoutId, i);
        }
    }

    private static void resetToGame() {
        player = GameHost.player;
    }

    private static void updateMain() {
        // Keys 4 and 8 move the cursor over six rows, wrapping from 0 to 5 and from 5 to 0.
        if (KeyInput.isPressed(4)) {
            if (menuCursor > 0) {
                menuCursor--;
            } else {
                menuCursor = 5;
            }
        }
        if (KeyInput.isPressed(8)) {
            if (menuCursor < 5) {
                menuCursor++;
            } else {
                menuCursor = 0;
            }
        }
        // Rows 0 to 4 open screens 1 to 5 (row 2 opens screen 3), and row 5 opens settings screen
        // 7.
        if (KeyInput.isPressed(20480)) {
            if (menuCursor == 5) {
                navigateTo(7);
            } else {
                navigateTo(menuCursor + 1);
            }
        }
        // Key 8192 leaves the menu entirely and returns to play.
        if (KeyInput.isPressed(8192)) {
            GameHost.setState(GameHost.PLAY);
        }
    }

    private static void renderMain(Graphics g) {
        renderSlots(g, 0);
        // Layout elements 2 to 7 are the six main menu entries, so the cursor element is 2 +
        // menuCursor.
        CameraOffset.drawCursor(g, 0, 2 + menuCursor, new short[]{0, 0});
        // Fills a strip the height of the soft keys across the bottom of the 240x320 screen,
        // behind the soft key labels.
        Utils.fillAlphaRect(g, 0, 320 - Fonts.softKeyHeight, 240, Fonts.softKeyHeight, -1862270976);
        GameHost.drawSoftKeys(g, "Xa\u0301c nh\u00e2\u0323n", Fonts.softKeyLabels[1], 16764672, 0);
    }

    private static void updateStats() {
        if (KeyInput.isPressed(8192)) {
            navigateTo(0);
        }
    }

    private static void renderStats(Graphics g) {
        renderSlots(g, 1);
        CameraOffset.drawText(g, GameHost.player.stats[5] + "", 1, 14, 0, 0, -1, 14);
        CameraOffset.drawText(g, GameHost.player.stats[4] + "", 1, 15, 0, 0, -1, 15);
        CameraOffset.drawText(g, GameHost.player.stats[6] + "%", 1, 20, 0, 0, -1, 20);
        CameraOffset.drawText(g, GameHost.player.stats[2] + "/" + GameHost.player.stats[3], 1, 16, 0, 0, -1, 16);
        CameraOffset.drawText(g, GameHost.player.stats[0] + "/" + GameHost.player.stats[1], 1, 17, 0, 0, -1, 17);
        // Shows stats[35] as a percentage of stats[11], truncated by integer division. For
        // example, 45 and 180 give 25%. The stats[11] value must be non-zero.
        CameraOffset.drawText(g, (100 * GameHost.player.stats[35] / GameHost.player.stats[11]) + "%", 1, 18, 0, 0, -1, 18);
        CameraOffset.drawText(g, GameHost.player.stats[19] + "", 1, 19, 0, 0, -1, -1);
        CameraOffset.drawText(g, GameHost.player.gold + "", 1, 13, 0, 0, -1, -1);
        // stats[37] chooses between the two footer layouts 14 and 15; the skill screen uses the
        // same choice.
        if (GameHost.player.stats[37] == 0) {
            renderSlots(g, 14);
        } else {
            renderSlots(g, 15);
        }
    }

    private static void enterQuests() {
        // Rebuilds the rows from the current quest ids on every entry, so the list reflects
        // progress made since the last visit.
        int[] questIds = QuestManager.getQuestIds();
        questRows = new String[questIds.length][3];
        for (int i = 0; i < questIds.length; i++) {
            questRows[i][0] = QuestData.quests[questIds[i]].name;
            // Status 99 gets one suffix and every other status gets the other.
            if (QuestData.quests[questIds[i]].status == 99) {
                questRows[i][0] = questRows[i][0] + "( kh\u00f4ng bi\u0323 giam )";
            } else {
                questRows[i][0] = questRows[i][0] + "( Ch\u01b0a xong )";
            }
            questRows[i][1] = QuestData.quests[questIds[i]].description;
            questRows[i][2] = GameHost.getQuestProgress(questIds[i]);
        }
        listOffset = 0;
        listCursor = 0;
        // Clears the marquee target and selects row 0, so scrolling text starts again on the first
        // quest.
        CameraOffset.marqueeIndex = -1;
        CameraOffset.selectRow(0);
    }

    private static void updateQuests() {
        // Back from the quest screen goes straight to play rather than to the main menu.
        if (KeyInput.isPressed(8192)) {
            GameHost.setState(GameHost.PLAY);
            return;
        }
        // Key 1 moves the cursor up, and at the top of the window it scrolls the window up
        // instead.
        if (KeyInput.isPressed(1)) {
            if (listCursor > 0) {
                listCursor--;
            } else if (listOffset > 0) {
                listOffset--;
            }
            CameraOffset.selectRow(listCursor + listOffset);
            return;
        }
        if (KeyInput.isPressed(2)) {
            // Key 2 moves the cursor down within the visible rows, then scrolls until the last row
            // is shown. With six quests, for example, the cursor stops at 3 and listOffset then
            // rises to 2, its limit of 6 - 4.
            int maxVisible = Math.min(4, questRows.length);
            if (listCursor < maxVisible - 1) {
                listCursor++;
            } else if (listOffset < questRows.length - 4) {
                listOffset++;
            }
            CameraOffset.selectRow(listCursor + listOffset);
        }
    }

    private static void renderQuests(Graphics g) {
        renderSlots(g, 6);
        // The cursor and indicator are skipped for an empty list, and the loop below then draws
        // nothing.
        if (questRows.length > 0) {
            CameraOffset.drawCursor(g, 6, 10 + listCursor, null);
        }
        int visibleRows = Math.min(4, questRows.length);
        if (questRows.length > 0) {
            drawProgressBar(g, 6, 9, questRows.length, 4, listOffset, 16711680);
        }
        // Names come from the window starting at listOffset, and the last argument passes each
        // row's absolute index.
        for (int i = 0; i < visibleRows; i++) {
            short[] nameBounds = CameraOffset.getBounds(6, 14 + i);
            Rect nameRect = new Rect(nameBounds[0] - CameraOffset.offsetX, nameBounds[1] - CameraOffset.offsetY, nameBounds[2], nameBounds[3]);
            CameraOffset.drawTextInRect(g, questRows[listOffset + i][0], nameRect, 0, i + listOffset);
        }
        // The description and progress belong to the selected absolute row. The bound check covers
        // an empty list, where index 0 is out of range.
        if (listCursor + listOffset < questRows.length) {
            CameraOffset.drawText(g, questRows[listCursor + listOffset][1], 6, 8, CameraOffset.getAnchor(6, 8), 0, -1, listCursor + listOffset);
        }
        if (listCursor + listOffset < questRows.length) {
            short[] progressBounds = CameraOffset.getBounds(6, 18);
            Rect progressRect = new Rect(progressBounds[0] - CameraOffset.offsetX, progressBounds[1] - CameraOffset.offsetY, progressBounds[2], progressBounds[3]);
            CameraOffset.drawTextInRect(g, questRows[listCursor + listOffset][2], progressRect, 0, listCursor + listOffset);
        }
    }

    /**
     * Entry starts in slot-browse mode with zero deltas and list 0, the three equipment slots.
     */
    private static void enterEquip() {
        equipMode = false;
        applyItemStats(null);
        gameData.load(0, true);
    }

    private static void updateEquip() {
        // While the refusal dialog is open, key 20480 opens purchase prompt 4 and key 8192
        // dismisses it. Either way no other equipment input is handled this frame.
        if (confirmPending) {
            if (KeyInput.isPressed(20480)) {
                Assets.showPurchase((byte) 4, false);
                confirmPending = false;
                return;
            } else {
                if (KeyInput.isPressed(8192)) {
                    confirmPending = false;
                    return;
                }
                return;
            }
        }
        // handleInput reports whether the selection moved. In picker mode the deltas are
        // recomputed only then, so they stay zero until the first move after opening the picker.
        boolean selectionMoved = gameData.handleInput();
        Item currentPreview = gameData.getSelected();
        if (selectionMoved && equipMode) {
            applyItemStats(currentPreview);
        }
        if (equipMode) {
            if (KeyInput.isPressed(8192)) {
                equipMode = false;
                applyItemStats(null);
                gameData.load(0, false);
            }
            if (KeyInput.isPressed(20480)) {
                int slotIndex = gameData.getSelectedIndex();
                // Picker row 0 is the back entry, as renderEquip draws it, so confirming it only
                // leaves the picker. For other rows, when player.equip refuses, the refusal dialog
                // opens and the picker stays open.
                if (slotIndex != 0 && !player.equip(currentPreview)) {
                    confirmPending = true;
                    return;
                }
                equipMode = false;
                applyItemStats(null);
                gameData.load(0, false);
            }
            return;
        }
        if (KeyInput.isPressed(8192)) {
            // Menus opened from return states 15, 16 or 18 go back to state 16 instead of the main
            // menu. The upgrade and skill screens use the same rule.
            if (GameHost.returnState == 15 || GameHost.returnState == 16 || GameHost.returnState == 18) {
                GameHost.setState(16);
            } else {
                navigateTo(0);
            }
            return;
        }
        // Slots 0, 1 and 2 open picker lists 1, 2 and 3. The id currently in that slot is recorded
        // as pendingItemId.
        if (KeyInput.isPressed(20480)) {
            equipMode = true;
            switch (gameData.getSelectedIndex()) {
                case 0:
                    gameData.load(1, true);
                    pendingItemId = player.stats[20];
                    break;
                case 1:
                    gameData.load(2, true);
                    pendingItemId = player.stats[21];
                    break;
                case 2:
                    gameData.load(3, true);
                    pendingItemId = player.stats[24];
                    break;
            }
        }
    }

    private static void renderEquip(Graphics g) {
        renderSlots(g, 2);
        for (int i = 0; i < statDeltas.length; i++) {
            // Maps delta index 0 to 4 onto stat indexes 1, 3, 4, 5 and 6, the same order
            // applyItemStats uses.
            int statIndex = 0;
            switch (i) {
                case 0:
                    statIndex = 1;
                    break;
                case 1:
                    statIndex = 3;
                    break;
                case 2:
                    statIndex = 4;
                    break;
                case 3:
                    statIndex = 5;
                    break;
                case 4:
                    statIndex = 6;
                    break;
            }
            String suffix = " ";
            int deltaColor = 0;
            // Positive and negative deltas get different colours and suffixes. A zero delta keeps
            // colour 0 and a single space.
            if (statDeltas[i] > 0) {
                deltaColor = 65280;
                suffix = " l\u00edt";
            } else if (statDeltas[i] < 0) {
                deltaColor = 16711680;
                suffix = " loa\u0323i bo\u0309";
            }
            // The fifth stat is drawn as a percentage at elements 34 and 35. The others go to
            // elements 12 - i and 32 - i, so delta 0 uses 12 and 32 and delta 3 uses 9 and 29.
            if (i == 4) {
                CameraOffset.drawText(g, (GameHost.player.stats[statIndex] + statDeltas[i]) + "%", 2, 34, 0, deltaColor, -1, 12 - i);
                CameraOffset.drawText(g, suffix, 2, 35, 0, deltaColor, -1, 32 - i);
            } else {
                CameraOffset.drawText(g, (GameHost.player.stats[statIndex] + statDeltas[i]) + "", 2, 12 - i, 0, deltaColor, -1, 12 - i);
                CameraOffset.drawText(g, suffix, 2, 32 - i, 0, deltaColor, -1, 32 - i);
            }
        }
        if (equipMode) {
            int count = Math.min(gameData.getPageSize(), gameData.getCount());
            CameraOffset.drawCursor(g, 2, 15 + gameData.cursor, null);
            for (int i = 0; i < count; i++) {
                // In the picker, absolute row 0 is drawn as the back entry and the rest as item
                // names.
                if (i + gameData.scrollOffset == 0) {
                    CameraOffset.drawText(g, pendingItemId < 0 ? "Quay la\u0323i" : "Quay la\u0323i", 2, 15, 0, 0, -1, 15);
                } else {
                    Item item = gameData.getItem(i + gameData.scrollOffset);
                    CameraOffset.drawText(g, "Thi\u1ebft b\u1ecb " + item.getName(), 2, 15 + i, 0, 0, -1, 15);
                }
            }
        } else {
            CameraOffset.drawCursor(g, 2, 15 + gameData.cursor, null);
            Item selected = null;
            // Each slot row uses three elements: label at 18 + 3i, icon at 19 + 3i and item name
            // at 20 + 3i. A null item shows a placeholder text and no icon.
            for (int i = 0; i < gameData.getPageSize(); i++) {
                CameraOffset.drawText(g, slotLabels[i + gameData.scrollOffset], 2, 18 + i * 3, 0, 0, -1, 18);
                selected = gameData.getItem(i + gameData.scrollOffset);
                if (selected != null) {
                    CameraOffset.drawText(g, selected.getName(), 2, 20 + i * 3, 0, 0, -1, 20);
                    showDamageText(2, 19 + i * 3, selected.getIconId());
                    GameHost.drawIcon(g, damageText);
                } else {
                    CameraOffset.drawText(g, " ch\u01b0a trang b\u1ecb", 2, 20 + i * 3, 0, 0, -1, 20);
                }
            }
        }
        if (gameData.getCount() > 0) {
            // The indicator's offset is the selected absolute index, not the scroll offset.
            drawProgressBar(g, 2, 27, gameData.getCount(), gameData.getPageSize(), gameData.getSelectedIndex(), 16711680);
        }
        if (gameData.getSelected() != null) {
            Item selected = gameData.getSelected();
            CameraOffset.drawText(g, selected.getDescription(), 2, 14, 17, 0, -1, 15 + gameData.getSelectedIndex());
        }
        // The refusal dialog is drawn last so it covers the rest of the screen.
        if (confirmPending) {
            Utils.drawDialog(g, levelLowMessage, "Mua", "Quay la\u0323i", 14089984, 0);
        }
    }

    private static void enterUpgrade() {
        // When there is nothing to upgrade, the other fields keep their old values, and
        // renderUpgrade draws nothing while items is null.
        items = GameHost.player.getUpgradableItems();
        if (items == null) {
            return;
        }
        itemIndex = 0;
        notEnoughMaterial = false;
        fullyEquipped = false;
        refreshItemInfo();
    }

    private static void updateUpgrade() {
        // A downgrade requested from outside is applied before any dialog check. The item is
        // unequipped first and re-equipped after, so the player's totals pick up the stats of its
        // new level.
        if (pendingDowngrade) {
            GameHost.player.unequip(items[itemIndex]);
            items[itemIndex].downgrade();
            GameHost.player.equip(items[itemIndex]);
            refreshItemInfo();
            pendingDowngrade = false;
        }
        // The success, shortage, full and failure dialogs each swallow input and end the update
        // until a key dismisses them. Dismissing the success dialog also refreshes the cached
        // text.
        if (upgradeDone) {
            if (KeyInput.anyPressed()) {
                refreshItemInfo();
                upgradeDone = false;
            }
            return;
        }
        if (diamondShortage) {
            if (KeyInput.anyPressed()) {
                diamondShortage = false;
            }
            return;
        }
        if (fullEquipNotice) {
            if (KeyInput.anyPressed()) {
                fullEquipNotice = false;
            }
            return;
        }
        if (confirmPopup) {
            // popupError only needs any key to close. The downgrade choice accepts the downgrade
            // with key 8192, or with key 20480 opens purchase prompt 7 and keeps the level.
            if (popupError) {
                if (KeyInput.anyPressed()) {
                    popupError = false;
                    refreshItemInfo();
                    confirmPopup = false;
                    return;
                }
            } else {
                if (KeyInput.isPressed(8192)) {
                    GameHost.player.unequip(items[itemIndex]);
                    items[itemIndex].downgrade();
                    GameHost.player.equip(items[itemIndex]);
                    refreshItemInfo();
                    confirmPopup = false;
                    return;
                } else if (KeyInput.isPressed(20480)) {
                    Assets.showPurchase((byte) 7, false);
                    refreshItemInfo();
                    confirmPopup = false;
                }
            }
            return;
        }
        if (KeyInput.isPressed(8192)) {
            if (GameHost.returnState == 15 || GameHost.returnState == 16 || GameHost.returnState == 18) {
                GameHost.setState(16);
            } else {
                navigateTo(0);
            }
        }
        if (items == null) {
            return;
        }
        // The max-level and material checks come first and only raise their notice dialogs, so no
        // roll or cost happens.
        if (KeyInput.isPressed(20480)) {
            if (fullyEquipped) {
                fullEquipNotice = true;
                return;
            }
            if (notEnoughMaterial) {
                diamondShortage = true;
                return;
            }
            // The roll succeeds when it does not exceed the rate for the next level. For example,
            // a roll of 65 against a rate of 70 succeeds, and 71 fails.
            int rollResult = Utils.random(1, 100);
            int targetLevel = items[itemIndex].getLevel() + 1;
            if (rollResult <= items[itemIndex].getSuccessRate(targetLevel)) {
                GameHost.player.unequip(items[itemIndex]);
                items[itemIndex].upgrade();
                GameHost.player.equip(items[itemIndex]);
                // Material is removed in both outcomes. The bag key is the material id with bit
                // 4096 set, the same form of key that the conversion screen builds.
                GameHost.player.removeItems(4096 | items[itemIndex].getMaterialId(), items[itemIndex].getUpgradeCost(targetLevel));
                upgradeDone = true;
            } else {
                GameHost.player.removeItems(4096 | items[itemIndex].getMaterialId(), items[itemIndex].getUpgradeCost(targetLevel));
                // A failed roll on an item whose data[4] is above 1 offers the downgrade choice,
                // and otherwise shows plain failure. Keys are cleared so the confirming key cannot
                // also answer the popup.
                if (items[itemIndex].data[4] > 1) {
                    popupError = false;
                } else {
                    popupError = true;
                }
                confirmPopup = true;
                KeyInput.clear();
            }
            return;
        }
        // Keys 4 and 8 cycle through the items only when there are at least two, wrapping at both
        // ends and refreshing the cached text.
        if (items.length < 2) {
            return;
        }
        if (KeyInput.isPressed(4)) {
            itemIndex--;
            if (itemIndex < 0) {
                itemIndex = items.length - 1;
            }
            refreshItemInfo();
            return;
        }
        if (KeyInput.isPressed(8)) {
            itemIndex++;
            if (itemIndex >= items.length) {
                itemIndex = 0;
            }
            refreshItemInfo();
        }
    }

    private static void renderUpgrade(Graphics g) {
        if (items == null) {
            return;
        }
        renderSlots(g, 4);
        ViewUtil.load(Tables.iconImages);
        // The item icon goes at element 10, its name at 9, the wrapped info inside element 12's
        // bounds, and the effect line at 11.
        showDamageText(4, 10, items[itemIndex].getIconId());
        GameHost.drawIcon(g, damageText);
        CameraOffset.drawText(g, itemName, 4, 9, 17, 0, -1, 9);
        short[] descBounds = CameraOffset.getBounds(4, 12);
        GraphicsUtil.drawWrappedText(g, itemInfo, 0, descBounds[0] - CameraOffset.offsetX, descBounds[1] - CameraOffset.offsetY, descBounds[2], descBounds[3], 17, 0, -1);
        CameraOffset.drawText(g, itemEffect, 4, 11, 17, 0, -1, 11);
        // Each active dialog is drawn after the item panel so it covers it.
        if (upgradeDone) {
            Utils.drawDialog(g, upgradeSuccessMsg, null, null, 14089984, 0);
        }
        if (diamondShortage) {
            Utils.drawDialog(g, diamondShortageMsg, null, null, 14089984, 0);
        }
        if (fullEquipNotice) {
            Utils.drawDialog(g, fullEquipMsg, null, null, 14089984, 0);
        }
        if (confirmPopup) {
            if (popupError) {
                Utils.drawDialog(g, genericFailMsg, null, null, 14089984, 0);
            } else {
                Utils.drawDialog(g, buildFailMsg, "Xa\u0301c nh\u00e2\u0323n", "Quay la\u0323i", 14089984, 0);
            }
        }
    }

    /**
     * Rebuilds the cached name, info and effect text for items[itemIndex], and sets fullyEquipped
     * and notEnoughMaterial, which updateUpgrade checks before rolling.
     */
    public static final void refreshItemInfo() {
        if (items == null) {
            return;
        }
        CameraOffset.marqueeIndex = -1;
        Item current = items[itemIndex];
        itemName = current.getName();
        // At max level only the fixed text is set, and notEnoughMaterial keeps its previous value.
        if (current.isMaxLevel()) {
            itemInfo = "Thi\u1ebft b\u1ecb \u0111a\u0303 trang bi\u0323 \u0111\u00e2\u0300y \u0111\u1ee7 !";
            itemEffect = " ";
            fullyEquipped = true;
            return;
        }
        int nextLevel = current.getLevel() + 1;
        int itemType = current.getType();
        String typeLabel = itemType == 0 ? "L\u01b0\u1ee1i ha\u0301i s\u0103\u0301t"
                : (itemType == 1 ? "M\u1ed9t nh\u00e2n v\u1eadt b\u00ed \u1ea9n" : "Ba\u0303o ma thu\u00e2\u0323t");
        int matCost = current.getUpgradeCost(nextLevel);
        int playerDiamonds = GameHost.player.countMaterial(current);
        // Material is short when the next level's cost exceeds the player's count. For example, a
        // cost of 5 against 3 owned sets the flag, and a cost of 3 against 3 clears it.
        if (matCost > playerDiamonds) {
            notEnoughMaterial = true;
        } else {
            notEnoughMaterial = false;
        }
        // The displayed rate comes from this table indexed by the next level, so that level must
        // stay between 0 and 10. The roll itself uses getSuccessRate.
        int[] successRates = {90, 90, 80, 80, 70, 70, 60, 50, 40, 40, 40};
        // Joins the material count, the level shown as level - 1 over data[5] - 1, and the success
        // rate into one string, using '&' between the parts.
        itemInfo = "C\u00f3" + typeLabel + playerDiamonds + "&" + "C\u00f3 \u0111\u00e1 kh\u1ea3m" + (current.getLevel() - 1) + "/" + (current.data[5] - 1)
                + "&T\u1ef7 l\u1ec7 th\u00e0nh c\u00f4ng:" + successRates[nextLevel] + "%";

        // Previews stats at the next level. Type 0 shows index 4, type 1 index 5, and any other
        // type index 6 as a percentage.
        short[] preview = current.getStatsForLevel((short) (current.getLevel() + 1));
        short atkBonus = preview[4];
        short defBonus = preview[5];
        short critBonus = preview[6];
        if (itemType == 0) {
            itemEffect = "T\u00e2\u0301n c\u00f4ng + " + atkBonus;
        } else if (itemType == 1) {
            itemEffect = "Pho\u0300ng thu\u0309 + " + defBonus;
        } else {
            itemEffect = "Crit +" + critBonus + "%";
        }
        fullyEquipped = false;
    }

    /**
     * Entry resets to tab 0 with both popups closed and loads list 4.
     */
    private static void enterSell() {
        quantityMode = false;
        actionMenuOpen = false;
        bagTab = 0;
        gameData.load(4, true);
    }

    private static void updateSell() {
        // After a sale or a refusal, the next key only closes the message.
        if (sellRefused || sellSucceeded) {
            if (KeyInput.anyPressed()) {
                sellRefused = false;
                sellSucceeded = false;
            }
            return;
        }
        if (quantityMode) {
            // Keys 4 and 8 step the quantity and wrap. With a stack of 5, key 4 at 1 jumps to 5
            // and key 8 at 5 returns to 1.
            if (KeyInput.isPressed(4)) {
                if (quantity > 1) {
                    quantity--;
                } else {
                    quantity = gameData.getSelected().getCount();
                }
                return;
            }
            if (KeyInput.isPressed(8)) {
                if (quantity < gameData.getSelected().getCount()) {
                    quantity++;
                } else {
                    quantity = 1;
                }
                return;
            }
            if (KeyInput.isPressed(20480)) {
                Item toSell = gameData.getSelected();
                // Tab 1 removes through removeEquipment and every other tab through removeItem.
                switch (bagTab) {
                    case 1:
                        player.removeEquipment(toSell, quantity);
                        break;
                    default:
                        player.removeItem(toSell, quantity);
                        break;
                }
                // Pays half the total price with integer division. For example, 3 items at 25 give
                // 75 / 2 = 37 gold.
                player.addGold(quantity * toSell.getPrice() / 2);
                sellSucceeded = true;
                quantityMode = false;
                // An emptied stack is removed from the shared list and the list refreshed. The
                // scroll offset is reset first so the page cannot point past the shortened list.
                if (gameData.getSelected().getCount() <= 0) {
                    gameData.scrollOffset = 0;
                    gameData.removeAt(gameData.getSelectedIndex());
                    gameData.remove(gameData.getSelected());
                    gameData.refresh();
                }
                return;
            }
            if (KeyInput.isPressed(8192)) {
                quantityMode = false;
            }
            return;
        }
        if (actionMenuOpen) {
            // Keys 1 and 2 both toggle between the two action entries. Entry 0 uses the item, and
            // entry 1 opens the quantity picker for selling.
            if (KeyInput.isPressed(1) || KeyInput.isPressed(2)) {
                actionCursor = (actionCursor == 0) ? 1 : 0;
            }
            if (KeyInput.isPressed(20480)) {
                switch (actionCursor) {
                    case 0:
                        actionMenuOpen = false;
                        GameHost.player.useItem(gameData.getSelected());
                        if (gameData.getSelected().getCount() <= 0) {
                            gameData.scrollOffset = 0;
                            gameData.removeAt(gameData.getSelectedIndex());
                            gameData.remove(gameData.getSelected());
                            gameData.refresh();
                            return;
                        }
                        break;
                    case 1:
                        actionMenuOpen = false;
                        quantityMode = true;
                        quantity = 1;
                        break;
                }
            }
            if (KeyInput.isPressed(8192)) {
                actionMenuOpen = false;
            }
            return;
        }
        gameData.handleInput();
        int previousTab = bagTab;
        // Keys 4 and 8 cycle tabs 0 to 3 with wrap. A tab change reloads list 4 to 7 and restarts
        // the marquee.
        if (KeyInput.isPressed(4)) {
            if (bagTab > 0) {
                bagTab--;
            } else {
                bagTab = 3;
            }
        }
        if (KeyInput.isPressed(8)) {
            if (bagTab < 3) {
                bagTab++;
            } else {
                bagTab = 0;
            }
        }
        if (previousTab != bagTab) {
            CameraOffset.marqueeIndex = -1;
            switch (bagTab) {
                case 0:
                    gameData.load(4, true);
                    break;
                case 1:
                    gameData.load(5, true);
                    break;
                case 2:
                    gameData.load(6, true);
                    break;
                case 3:
                    gameData.load(7, true);
                    break;
            }
        }
        if (KeyInput.isPressed(20480)) {
            // Keys are cleared so that this confirm is not seen again by later checks, and an
            // empty list ignores it.
            KeyInput.clear();
            if (gameData.getCount() <= 0) {
                return;
            }
            Item selected = gameData.getSelected();
            switch (bagTab) {
                case 0:
                    actionMenuOpen = true;
                    actionCursor = 0;
                    break;
                case 1:
                case 2:
                case 3:
                    // Tab 0 opens the action menu. Tabs 1 to 3 refuse items with no price or with
                    // data[1] of 21, 22 or 23, and otherwise open the quantity picker at 1.
                    if (selected.getPrice() <= 0) {
                        sellRefused = true;
                        return;
                    }
                    if (selected.data[1] == 21 || selected.data[1] == 22 || selected.data[1] == 23) {
                        sellRefused = true;
                        return;
                    }
                    quantityMode = true;
                    quantity = 1;
                    break;
            }
        }
        if (KeyInput.isPressed(8192)) {
            navigateTo(0);
        }
    }

    private static void renderSell(Graphics g) {
        // The active tab element is drawn with its pressed frame and animation, then set back to
        // -1 after the layout is drawn, so only this draw shows it highlighted.
        int cmdRow = 5 + bagTab;
        CameraOffset.setFrame(3, cmdRow, CameraOffset.getPressedFrame(3, cmdRow));
        CameraOffset.setAnim(3, cmdRow, CameraOffset.getPressedAnim(3, cmdRow));
        renderSlots(g, 3);
        CameraOffset.setFrame(3, cmdRow, (short) -1);
        CameraOffset.setAnim(3, cmdRow, (short) -1);
        int count = Math.min(gameData.getCount(), gameData.getPageSize());
        Item selected = null;
        CameraOffset.drawCursor(g, 3, 19 + gameData.cursor, null);
        // Each row uses three elements: icon at 23 + 3i, name at 24 + 3i and count at 25 + 3i.
        for (int i = 0; i < count; i++) {
            if (i + gameData.scrollOffset > gameData.getCount()) {
                return;
            }
            selected = gameData.getItem(i + gameData.scrollOffset);
            CameraOffset.drawText(g, selected.getName(), 3, 24 + i * 3, 0, 0, -1, 24);
            CameraOffset.drawText(g, selected.getCount() + "", 3, 25 + i * 3, 0, 0, -1, 25);
            showDamageText(3, 23 + i * 3, selected.getIconId());
            GameHost.drawIcon(g, damageText);
        }
        if (gameData.getSelected() != null) {
            selected = gameData.getSelected();
            CameraOffset.drawText(g, selected.getDescription(), 3, 18, 17, 0, -1, gameData.getSelectedIndex());
        }
        if (gameData.getCount() > 0) {
            drawProgressBar(g, 3, 36, gameData.getCount(), gameData.getPageSize(), gameData.getSelectedIndex(), 16711680);
        }
        if (actionMenuOpen) {
            // The action menu uses the same pressed-frame swap on layout 9, where entries sit at
            // elements 2 and 3.
            CameraOffset.setFrame(9, actionCursor + 2, CameraOffset.getPressedFrame(9, actionCursor + 2));
            CameraOffset.setAnim(9, actionCursor + 2, CameraOffset.getPressedAnim(9, actionCursor + 2));
            renderSlots(g, 9);
            CameraOffset.setFrame(9, actionCursor + 2, (short) -1);
            CameraOffset.setAnim(9, actionCursor + 2, (short) -1);
        } else if (quantityMode) {
            renderSlots(g, 12);
            CameraOffset.drawText(g, sellLabel, 12, 5, 17, 240895, -1, 5);
            CameraOffset.drawText(g, gameData.getSelected().getName(), 12, 7, 17, 0, -1, 7);
            CameraOffset.drawText(g, quantity + "", 12, 4, 17, 0, -1, 4);
            // The price shown is the same half-price payout that the sale will credit.
            CameraOffset.drawText(g, (quantity * gameData.getSelected().getPrice() / 2) + "", 12, 6, 17, 0, -1, 6);
        }
        if (sellRefused) {
            Utils.drawDialog(g, sellRefusedMsg, null, null, 14089984, 0);
        } else if (sellSucceeded) {
            Utils.drawDialog(g, sellSuccessMsg, null, null, 14089984, 0);
        }
    }

    private static void enterSkillUp() {
        gameData.load(10, true);
        // Keys are cleared so the key that opened the screen is not read as a spend.
        KeyInput.clear();
    }

    private static void updateSkillUp() {
        Player p = GameHost.player;
        // The two error dialogs block input until any key. The success dialog is dismissed the
        // same way but, unlike them, lets input continue in that frame after refreshing the list.
        if (noSkillPoints || skillAtMax) {
            if (KeyInput.anyPressed()) {
                skillAtMax = false;
                noSkillPoints = false;
                skillUpgraded = false;
                KeyInput.clear();
            }
            return;
        }
        if (skillUpgraded) {
            if (KeyInput.anyPressed()) {
                skillAtMax = false;
                noSkillPoints = false;
                skillUpgraded = false;
                KeyInput.clear();
                gameData.refresh();
            }
        }
        gameData.handleInput();
        if (KeyInput.isPressed(8192)) {
            if (GameHost.returnState == 15 || GameHost.returnState == 16 || GameHost.returnState == 18) {
                GameHost.setState(16);
            } else {
                navigateTo(0);
            }
            return;
        }
        // A held key also counts, so holding confirm spends points frame after frame.
        if (KeyInput.isPressed(20480) || KeyInput.isHeld(20480)) {
            // A point is needed, and a skill whose next id is negative has no further step. Each
            // case only raises its dialog.
            if (p.stats[36] <= 0) {
                noSkillPoints = true;
                return;
            }
            if (gameData.getSelected().getNextId() < 0) {
                skillAtMax = true;
                return;
            }
            // Spends one point and raises the level in data[4]. On reaching the template's max,
            // for example going from level 4 to a max of 5, the skill is replaced in player.skills
            // by a new type-2 item built from table column 2.
            short maxLevel = ItemStats.table[gameData.getSelected().getTemplateId()][6];
            p.stats[36]--;
            gameData.getSelected().data[4]++;
            if (gameData.getSelected().data[4] >= maxLevel) {
                Item upgradedSkill = Item.create((short) 2, ItemStats.table[gameData.getSelected().getTemplateId()][2]);
                for (int i = 0; i < p.skills.length; i++) {
                    if (p.skills[i] == gameData.getSelected()) {
                        p.skills[i] = upgradedSkill;
                    }
                }
                gameData.refresh();
                skillUpgraded = true;
                KeyInput.clear();
            }
        }
    }

    private static void renderSkillUp(Graphics g) {
        renderSlots(g, 5);
        CameraOffset.drawText(g, player.stats[36] + "", 5, 13, 17, 0, -1, 13);
        CameraOffset.drawCursor(g, 5, 6 + gameData.cursor, new short[]{0, 0});
        // Each row draws a bar filled in proportion to its level over its max. For example, width
        // 60, level 2 and max 5 give 24 pixels. Rows with max 0 get no bar.
        for (int i = 0; i < Math.min(gameData.getPageSize(), gameData.getCount()); i++) {
            short[] skillBounds = CameraOffset.getBounds(5, 9 + i);
            Rect skillRect = new Rect(skillBounds[0] - CameraOffset.offsetX, skillBounds[1] - CameraOffset.offsetY, skillBounds[2], skillBounds[3]);
            short maxLevel = ItemStats.table[gameData.getItem(i + gameData.scrollOffset).getTemplateId()][6];
            short currentLevel = gameData.getItem(i + gameData.scrollOffset).data[4];
            if (maxLevel > 0) {
                int fillWidth = skillBounds[2] * currentLevel / maxLevel;
                g.setClip(0, 0, 240, 320);
                g.setColor(16763648);
                g.fillRoundRect(skillBounds[0] - CameraOffset.offsetX, skillBounds[1] - CameraOffset.offsetY + 1, fillWidth, skillBounds[3] - 2, 3, 3);
            }
            // The cursor row gets state 0 and the other rows state 1.
            CameraOffset.drawTextInRect(g, gameData.getItem(i + gameData.scrollOffset).getName() + " " + currentLevel + "/" + maxLevel, skillRect, 0, (i == gameData.cursor) ? 0 : 1);
        }
        CameraOffset.drawText(g, gameData.getSelected().getDescription(), 5, 4, 17, 0, -1, gameData.getSelectedIndex());
        if (GameHost.player.stats[37] == 0) {
            renderSlots(g, 14);
        } else {
            renderSlots(g, 15);
        }
        // Only one dialog is drawn, chosen in the order success, no points, max level.
        if (skillUpgraded) {
            Utils.drawDialog(g, skillUpgradeMsg, null, null, 14089984, 0);
        } else if (noSkillPoints) {
            Utils.drawDialog(g, noSkillPointsMsg, null, null, 14089984, 0);
        } else if (skillAtMax) {
            Utils.drawDialog(g, skillMaxMsg, null, null, 14089984, 0);
        }
    }

    private static void updateSettings() {
        // Keys 1 and 2 move over the three options, wrapping at both ends.
        if (KeyInput.isPressed(1)) {
            settingsIndex--;
            if (settingsIndex < 0) {
                settingsIndex = settingsOptions.length - 1;
            }
        } else if (KeyInput.isPressed(2)) {
            settingsIndex++;
            if (settingsIndex > settingsOptions.length - 1) {
                settingsIndex = 0;
            }
        } else if (KeyInput.isPressed(20480)) {
            // When the confirmation is open, confirming resets the game and goes to the title.
            if (helpOpen) {
                helpOpen = false;
                GameHost.reset(true);
                GameHost.setState(GameHost.TITLE);
            } else {
                switch (settingsIndex) {
                    case -1:
                        SoundSettings.enabled = !SoundSettings.enabled;
                        if (!SoundSettings.enabled) {
                            SoundPlayer.stop();
                        } else {
                            SoundPlayer.play(0);
                        }
                        break;
                    case 0:
                        // Option 0 toggles the minimap, but only while stats[0] is above 0.
                        if (GameHost.player.stats[0] > 0) {
                            GameHost.showMiniMap = !GameHost.showMiniMap;
                        }
                        break;
                    case 1:
                        GameHost.setState(GameHost.HELP);
                        break;
                    case 2:
                        helpOpen = true;
                        break;
                }
            }
        } else if (KeyInput.isPressed(8192)) {
            // Back closes the confirmation first, and only otherwise returns to the main menu.
            if (helpOpen) {
                helpOpen = false;
            } else {
                navigateTo(0);
            }
        }
    }

    private static void renderSettings(Graphics g) {
        renderSlots(g, 7);
        if (helpOpen) {
            g.setColor(14089984);
            // Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so the text is centred on x 120
            // with its bottom at y 160.
            g.drawString(helpText, 120, 160, 33);
        } else {
            CameraOffset.drawText(g, "- Ca\u0300i \u0110\u0103\u0323t -", 7, 3, 17, 240895, 0, 0);
            CameraOffset.drawCursor(g, 7, 4 + settingsIndex, null);
            for (int i = 0; i < settingsOptions.length; i++) {
                // Only the option whose label ends with the first option's text gets a suffix that
                // depends on showMiniMap.
                if (settingsOptions[i].endsWith("B\u1ea3n \u0111\u1ed3")) {
                    CameraOffset.drawText(g, settingsOptions[i] + (GameHost.showMiniMap ? "  M\u01a1\u0309" : "  T\u0103\u0301t"), 7, i + 8, 33, 0, -1, 0);
                } else {
                    CameraOffset.drawText(g, settingsOptions[i], 7, i + 8, 33, 0, -1, 0);
                }
            }
        }
    }

    public static final void setGameMode(byte mode) {
        gameMode = mode;
    }

    public static final byte getGameMode() {
        return gameMode;
    }

    public static final void enterTrade() {
        buySucceeded = false;
        buyFailed = false;
        buyQuantity = 0;
        buyMode = false;
        // gameMode 1 opens on tab 0 (list 8), and any other mode opens on tab 1 (list 9). Entry
        // also clears the purchase state.
        tradeMode = gameMode == 1 ? 0 : 1;
        gameData.load(tradeMode == 0 ? 8 : 9, true);
    }

    public static final void leaveTrade() {
        // Empties the shared list before control leaves for another state.
        gameData.clear();
    }

    public static final void updateTrade() {
        if (buySucceeded) {
            if (KeyInput.anyPressed()) {
                buySucceeded = false;
            }
            return;
        }
        // When gold is short, key 20480 opens purchase prompt 2 and key 8192 closes the message.
        if (buyFailed) {
            if (KeyInput.isPressed(20480)) {
                Assets.showPurchase((byte) 2, false);
                buyFailed = false;
                return;
            } else if (KeyInput.isPressed(8192)) {
                buyFailed = false;
                return;
            }
            return;
        }
        if (buyMode) {
            // Quantity never drops below 1 through key 4, and key 8 has no upper bound.
            if (KeyInput.isPressed(4) && buyQuantity > 1) {
                buyQuantity--;
            }
            if (KeyInput.isPressed(8)) {
                buyQuantity++;
            }
            // The total is the full price times the quantity. For example, 120 × 3 = 360, which
            // fails when the player has 359 gold or less.
            int totalPrice = gameData.getSelected().getPrice() * buyQuantity;
            if (KeyInput.isPressed(20480)) {
                if (totalPrice > player.gold) {
                    buyFailed = true;
                    return;
                }
                buyMode = false;
                buySucceeded = true;
                player.addGold(-totalPrice);
                switch (tradeMode) {
                    case 0:
                        // Adds one copy per unit bought, through addEquipment on tab 0 and addItem
                        // on tab 1.
                        for (int i = 0; i < buyQuantity; i++) {
                            player.addEquipment(gameData.getSelected());
                        }
                        break;
                    case 1:
                        for (int i = 0; i < buyQuantity; i++) {
                            player.addItem(gameData.getSelected());
                        }
                        break;
                }
            }
            if (KeyInput.isPressed(8192)) {
                buyMode = false;
                buyQuantity = 0;
            }
            return;
        }
        // Keys 4 and 8 switch tabs and reload the list, and only otherwise does the list take the
        // input.
        if (KeyInput.isPressed(4) || KeyInput.isPressed(8)) {
            tradeMode = (tradeMode == 0) ? 1 : 0;
            gameData.load(tradeMode == 0 ? 8 : 9, true);
        } else {
            gameData.handleInput();
        }
        if (KeyInput.isPressed(8192)) {
            // Return states 16 and 24 go back to state 16, and all others go to play. The list is
            // cleared in both cases.
            if (GameHost.returnState == 16 || GameHost.returnState == 24) {
                leaveTrade();
                GameHost.setState(16);
            } else {
                leaveTrade();
                GameHost.setState(GameHost.PLAY);
            }
        }
        if (KeyInput.isPressed(20480)) {
            buyQuantity = 1;
            buyMode = true;
        }
    }

    public static final void renderTrade(Graphics g) {
        renderSlots(g, 11);
        // Tab cursor at element 6 + tradeMode. Each row uses icon 22 + 2i and name 23 + 2i, with
        // its price at 32 + i.
        CameraOffset.drawCursor(g, 11, 6 + tradeMode, new short[]{0, 0});
        CameraOffset.drawElement(g, 11, 10);
        CameraOffset.drawElement(g, 11, 12);
        CameraOffset.drawText(g, player.gold + "", 11, 20, 17, 0, -1, 20);
        int count = Math.min(gameData.getPageSize(), gameData.getCount());
        CameraOffset.drawCursor(g, 11, 15 + gameData.cursor, new short[]{0, 0});
        Item selected = null;
        for (int i = 0; i < count; i++) {
            selected = gameData.getItem(i + gameData.scrollOffset);
            CameraOffset.drawText(g, selected.getName(), 11, 23 + i * 2, 0, 0, -1, 29);
            showDamageText(11, 22 + i * 2, selected.getIconId());
            GameHost.drawIcon(g, damageText);
            CameraOffset.drawText(g, selected.getPrice() + "", 11, 32 + i, 0, 0, -1, 32);
        }
        if (gameData.getCount() > 0) {
            drawProgressBar(g, 11, 21, gameData.getCount(), gameData.getPageSize(), gameData.getSelectedIndex(), 16711680);
        }
        if (gameData.getSelected() != null) {
            selected = gameData.getSelected();
            CameraOffset.drawText(g, selected.getDescription(), 11, 14, 17, 0, -1, gameData.getSelectedIndex());
        }
        // The quantity panel reuses layout 12 from the sell screen but shows the full total rather
        // than half.
        if (buyMode) {
            renderSlots(g, 12);
            CameraOffset.drawText(g, "Mua", 12, 5, 17, 240895, -1, 5);
            CameraOffset.drawText(g, gameData.getSelected().getName(), 12, 7, 17, 0, -1, 7);
            CameraOffset.drawText(g, buyQuantity + "", 12, 4, 17, 0, -1, 4);
            CameraOffset.drawText(g, (gameData.getSelected().getPrice() * buyQuantity) + "", 12, 6, 17, 0, -1, 6);
        }
        if (buySucceeded) {
            Utils.drawDialog(g, buySuccessMsg, null, null, 14089984, 0);
        } else if (buyFailed) {
            Utils.drawDialog(g, buyFailMsg, "Mua", "Quay la\u0323i", 14089984, 0);
        }
    }

    public static final void enterConvert() {
        gameData.load(12, true);
    }

    public static final void leaveConvert() {
        gameData.clear();
    }

    public static final void updateConvert() {
        if (convertDone || convertFailed) {
            if (KeyInput.anyPressed()) {
                convertDone = false;
                convertFailed = false;
            }
            return;
        }
        if (KeyInput.isPressed(8192)) {
            leaveConvert();
            GameHost.setState(GameHost.returnState);
        }
        if (KeyInput.isPressed(20480)) {
            // Looks up the material by the key computed in the last renderConvert. A missing entry
            // fails the conversion.
            Item target = (Item) GameHost.player.bag.get(convertTargetId + "");
            if (target == null) {
                convertFailed = true;
                return;
            }
            // Ten units are needed. data[2] is reduced by 10, gold from convertCosts at the
            // absolute row is added (row 3 gives 250), and the bag entry is removed once getCount
            // reports 0 or less.
            if (target.getCount() >= 10) {
                target.data[2] -= 10;
                GameHost.player.addGold(convertCosts[gameData.cursor + gameData.scrollOffset]);
                if (target.getCount() <= 0) {
                    GameHost.player.bag.remove(convertTargetId + "");
                }
                convertDone = true;
            } else {
                convertFailed = true;
            }
        }
        gameData.handleInput();
    }

    public static final void renderConvert(Graphics g) {
        renderSlots(g, 13);
        CameraOffset.drawCursor(g, 13, 9 + gameData.cursor, new short[]{0, 0});
        // Element 40 + cursor marks the selected row.
        CameraOffset.drawElement(g, 13, 40 + gameData.cursor);
        Item selected = null;
        int count = Math.min(gameData.getPageSize(), gameData.getCount());
        for (int i = 0; i < count; i++) {
            selected = gameData.getItem(i + gameData.scrollOffset);
            // Each row shows the name with "x10" at 24 + i, its gold at 31 + i and its icon at 17
            // + i, with the cost taken from convertCosts at the absolute row.
            CameraOffset.drawText(g, selected.getName() + "x10", 13, 24 + i, 0, 0, -1, -1);
            CameraOffset.drawText(g, convertCosts[i + gameData.scrollOffset] + "", 13, 31 + i, 0, 0, -1, -1);
            showDamageText(13, 17 + i, selected.getIconId());
            GameHost.drawIcon(g, damageText);
        }
        // Rebuilds the bag key from the selected entry's data[1] with bit 4096 set, for the owned
        // count below and for the next updateConvert.
        convertTargetId = 4096 | gameData.getSelected().data[1];
        Item target = (Item) GameHost.player.bag.get(convertTargetId + "");
        short itemCount = 0;
        if (target != null) {
            itemCount = target.getCount();
        }
        // The owned count shows 0 when the bag has no such entry.
        CameraOffset.drawText(g, itemCount + "", 13, 39, 0, 0, -1, -1);
        CameraOffset.drawText(g, GameHost.player.gold + "", 13, 38, 0, 0, -1, -1);
        if (gameData.getCount() > 0) {
            drawProgressBar(g, 13, 6, gameData.getCount(), gameData.getPageSize(), gameData.getSelectedIndex(), 16711680);
        }
        if (convertDone) {
            Utils.drawDialog(g, convertSuccessMsg, null, null, 14089984, 0);
        } else if (convertFailed) {
            Utils.drawDialog(g, convertFailMsg, null, null, 14089984, 0);
        }
    }
}
