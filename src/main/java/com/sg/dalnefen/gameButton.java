/*
 * Defines the on-screen buttons for every game screen and routes touches on them into game
 * actions. Each screen has a static table of rows {x, y, width, height, type}; initButton turns
 * one table into the shared curButton array, and that array replaces whatever screen was active
 * before. Each frame, drawButton calls paint on every button. paint first calls Run to advance any
 * slide animation, then queues sprites from the D_BUTTON image group according to the button's
 * type and state. Touch input goes through button_Event, which hit-tests curButton and switches on
 * the button type and on whether the finger went down or up.
 */
package com.sg.dalnefen;

public class gameButton {

	/**
	 * Type codes are compared in switches, and several runs are also used as array offsets by
	 * subtracting a base constant. Those runs must stay contiguous and in order:
	 * OPEN_HELP..OPEN_SE (9..12), STARTGAME_ITEM1..7 (15..21), GAMEPLAY_ITEM1..7 (24..30) and
	 * SMS_BUYGOLD1..SMS_BUYGEM4 (39..46).
	 */
	public static final int	BUTTON_TYPE_ACHIEVE_EXIT		= 33;

	public static final int	BUTTON_TYPE_ACHIEVE_GET			= 38;

	public static final int	BUTTON_TYPE_FALUE_BUY			= 48;

	public static final int	BUTTON_TYPE_FALUE_EXIT			= 49;

	/**
	 * Run, paint and button_Event subtract this value from a gameplay item's type to get an index.
	 * That index selects entries in moveIdx, str and Item.item, so ITEM2 (25) gives index 1.
	 */
	public static final int	BUTTON_TYPE_GAMEPLAY_ITEM1		= 24;

	public static final int	BUTTON_TYPE_GAMEPLAY_ITEM2		= 25;

	public static final int	BUTTON_TYPE_GAMEPLAY_ITEM3		= 26;

	public static final int	BUTTON_TYPE_GAMEPLAY_ITEM4		= 27;

	public static final int	BUTTON_TYPE_GAMEPLAY_ITEM5		= 28;

	public static final int	BUTTON_TYPE_GAMEPLAY_ITEM6		= 29;

	public static final int	BUTTON_TYPE_GAMEPLAY_ITEM7		= 30;

	public static final int	BUTTON_TYPE_GAMEPLAY_ITEMBG		= 23;

	public static final int	BUTTON_TYPE_HELP_RETURN			= 31;

	public static final int	BUTTON_TYPE_MAP_ACHIEVE			= 32;

	public static final int	BUTTON_TYPE_MAP_OPEN			= 37;

	public static final int	BUTTON_TYPE_MAP_SIGN			= 36;

	public static final int	BUTTON_TYPE_MIDMENU_CONTINUE	= 2;

	public static final int	BUTTON_TYPE_MIDMENU_EXITGAME	= 3;

	public static final int	BUTTON_TYPE_MIDMENU_GAMESHOP	= 4;

	public static final int	BUTTON_TYPE_MIDMENU_MUSIC		= 0;

	public static final int	BUTTON_TYPE_MIDMENU_SE			= 1;

	/**
	 * Run subtracts OPEN_HELP from this type to index moveRang2. paint uses OPEN_HELP and OPEN_SE
	 * to pick the sprite column and the layer, so HELP, ABOUT, MUSIC and SE must remain 9, 10, 11
	 * and 12.
	 */
	public static final int	BUTTON_TYPE_OPEN_ABOUT			= 10;

	public static final int	BUTTON_TYPE_OPEN_BEGINGAME		= 5;

	public static final int	BUTTON_TYPE_OPEN_EXITGAME		= 100;

	public static final int	BUTTON_TYPE_OPEN_GAMETIME		= 6;

	public static final int	BUTTON_TYPE_OPEN_HELP			= 9;

	public static final int	BUTTON_TYPE_OPEN_MORE			= 7;

	public static final int	BUTTON_TYPE_OPEN_MUSIC			= 11;

	public static final int	BUTTON_TYPE_OPEN_SE				= 12;

	public static final int	BUTTON_TYPE_OPEN_SETUP			= 8;

	public static final int	BUTTON_TYPE_SELECTMAP_EXIT		= 50;

	public static final int	BUTTON_TYPE_SIGN_EXIT			= 35;

	public static final int	BUTTON_TYPE_SIGN_SIGN			= 47;

	public static final int	BUTTON_TYPE_SMS_BUYGEM1			= 43;

	public static final int	BUTTON_TYPE_SMS_BUYGEM2			= 44;

	public static final int	BUTTON_TYPE_SMS_BUYGEM3			= 45;

	public static final int	BUTTON_TYPE_SMS_BUYGEM4			= 46;

	/**
	 * paint subtracts SMS_BUYGOLD1 from these eight codes (39..46) to index its price and image
	 * tables, so GOLD1..GOLD4 map to 0..3 and GEM1..GEM4 map to 4..7.
	 */
	public static final int	BUTTON_TYPE_SMS_BUYGOLD1		= 39;

	public static final int	BUTTON_TYPE_SMS_BUYGOLD2		= 40;

	public static final int	BUTTON_TYPE_SMS_BUYGOLD3		= 41;

	public static final int	BUTTON_TYPE_SMS_BUYGOLD4		= 42;

	public static final int	BUTTON_TYPE_SMS_EXIT			= 34;

	public static final int	BUTTON_TYPE_STARTGAME_BEGINGAME	= 13;

	/**
	 * paint and button_Event subtract this value from a shop item's type to index Item.item,
	 * Item.itemUse, price and imgOffset, giving 0 for ITEM1 through 6 for ITEM7.
	 */
	public static final int	BUTTON_TYPE_STARTGAME_ITEM1		= 15;

	public static final int	BUTTON_TYPE_STARTGAME_ITEM2		= 16;

	public static final int	BUTTON_TYPE_STARTGAME_ITEM3		= 17;

	public static final int	BUTTON_TYPE_STARTGAME_ITEM4		= 18;

	public static final int	BUTTON_TYPE_STARTGAME_ITEM5		= 19;

	public static final int	BUTTON_TYPE_STARTGAME_ITEM6		= 20;

	public static final int	BUTTON_TYPE_STARTGAME_ITEM7		= 21;

	public static final int	BUTTON_TYPE_STARTGAME_RETURN	= 14;

	static final int		BUTTON_TYPE_VICTORY_RETURN		= 22;

	/**
	 * Motion codes handled by button_Event; its switch handles MOTION_DOWN and MOTION_UP, and
	 * MOTION_MOVE does nothing.
	 */
	static final int		MOTION_DOWN						= 0;

	static final int		MOTION_MOVE						= 1;

	static final int		MOTION_UP						= 2;

	/**
	 * Holds the buttons of the current screen. initButton replaces it and removeButton nulls it.
	 * getButtonID and drawButton do nothing while it is null, but getButtonSta dereferences it
	 * unconditionally.
	 */
	static gameButton[]		curButton;

	static boolean			isMove							= false;

	/**
	 * Holds the leftward slide distances for the gameplay item tray, picked through moveIdx in
	 * Run. With the home x of 341 from play_pointer, ITEM2, ITEM5, ITEM6 and ITEM7 come to rest at
	 * x 21, 101, 181 and 261.
	 */
	static int[]			moveRang3						= new int[] { 320, 240,
			160, 80									};

	/**
	 * Holds the rightward slide distances for OPEN_HELP, OPEN_ABOUT, OPEN_MUSIC and OPEN_SE,
	 * indexed by type minus OPEN_HELP. From the home x of 2, the expanded positions are 62, 107,
	 * 152 and 197.
	 */
	static int[]			moveRang2						= new int[] { 60, 105,
			150, 195								};

	static int				moveRang						= 235;

	/**
	 * Holds the labels drawn above gameplay item panels, indexed by type minus GAMEPLAY_ITEM1.
	 * Indices 1, 4, 5 and 6 match the four items in play_pointer; the other indices are empty
	 * strings.
	 */
	static String[]			str								= new String[] { "",
			"炸弹泡泡", "", "", "瞄准线", "脉冲泡泡", "彩虹泡泡"		};

	/**
	 * Holds the gold cost of each shop item, indexed by type minus STARTGAME_ITEM1. button_Event
	 * deducts it when buying, and paint shows it on unselected item slots.
	 */
	static int[]			price							= new int[] { 2000,
			2000, 2000, 2000, 2800, 2000, 2000, 2000		};

	/**
	 * Records whether a slide animation is in progress or the gameplay tray is open; Run writes
	 * it, and it is shared by the title screen and the gameplay tray. The title screen's
	 * OPEN_SETUP, OPEN_HELP and OPEN_ABOUT handlers ignore taps while it is true, so the settings
	 * fan cannot be toggled mid-slide.
	 */
	public static boolean	isShowPlayItem					= false;

	/**
	 * All four item buttons start in the same 44x44 box at x 341. This is past the 320-pixel clip
	 * width that paint sets, so they stay out of view until ITEMBG slides them left. The ITEMBG
	 * row covers 260..360 by 433..533.
	 */
	static short[][]		play_pointer					= new short[][] {

			{ 341, 350, 44, 44, BUTTON_TYPE_GAMEPLAY_ITEM2 },

			{ 341, 350, 44, 44, BUTTON_TYPE_GAMEPLAY_ITEM5 },

			{ 341, 350, 44, 44, BUTTON_TYPE_GAMEPLAY_ITEM6 },

			{ 341, 350, 44, 44, BUTTON_TYPE_GAMEPLAY_ITEM7 },

			{ 260, 433, 100, 100, BUTTON_TYPE_GAMEPLAY_ITEMBG },

																			};

	static short[][]		midmenu_pointer					= new short[][] {
			{ 164, 400, 60, 43, BUTTON_TYPE_MIDMENU_SE },

			{ 94, 400, 60, 43, BUTTON_TYPE_MIDMENU_MUSIC },

			{ 94, 280, 137, 33, BUTTON_TYPE_MIDMENU_CONTINUE },

			{ 94, 338, 137, 33, BUTTON_TYPE_MIDMENU_EXITGAME },

																			};

	/**
	 * HELP, ABOUT, MUSIC and SE all start stacked at (2, 488), just below SETUP at (2, 478).
	 * Tapping SETUP fans them out to the right through Run.
	 */
	static short[][]		openMenu_pointer				= new short[][] {
			{ 77, 343, 146, 56, BUTTON_TYPE_OPEN_BEGINGAME },

			{ 265, 478, 62, 52, BUTTON_TYPE_OPEN_MORE },

			{ 2, 478, 57, 48, BUTTON_TYPE_OPEN_SETUP },

			{ 2, 488, 42, 42, BUTTON_TYPE_OPEN_HELP },

			{ 2, 488, 42, 42, BUTTON_TYPE_OPEN_ABOUT },

			{ 2, 488, 42, 42, BUTTON_TYPE_OPEN_MUSIC },

			{ 2, 488, 42, 42, BUTTON_TYPE_OPEN_SE }, { 265, 5, 47, 47, BUTTON_TYPE_OPEN_EXITGAME },

																			};

	static short[][]		game_pointer					= new short[][] {

																			};

	int						h;

	/**
	 * These flags are requested by button_Event and cleared by Run when the slide ends. moveLeft
	 * and moveRight drive the title settings fan; moveLeft2 and moveRight2 drive the gameplay
	 * tray.
	 */
	boolean					moveLeft;

	boolean					moveLeft2;

	boolean					moveRight;

	boolean					moveRight2;

	/**
	 * Holds the home position copied from the table in init. Run measures every slide target from
	 * movex, while x changes frame by frame.
	 */
	int						movex;

	int						movey;

	static int				posx							= 39;

	static int				posy							= 98;

	/**
	 * Only four shop items appear on this screen: ITEM5, ITEM3, ITEM4 and ITEM1, left to right,
	 * followed by the return and start buttons.
	 */
	static short[][]		buyItem_pointer					= new short[][] {

			{ 33, 318, 50, 57, BUTTON_TYPE_STARTGAME_ITEM5 },

			{ 100, 318, 50, 57, BUTTON_TYPE_STARTGAME_ITEM3 },

			{ 167, 318, 50, 57, BUTTON_TYPE_STARTGAME_ITEM4 },

			{ 234, 318, 50, 57, BUTTON_TYPE_STARTGAME_ITEM1 },

			{ 276, 71, 40, 40, BUTTON_TYPE_STARTGAME_RETURN },

			{ 100, 427, 110, 40, BUTTON_TYPE_STARTGAME_BEGINGAME },

																			};

	static short[][]		sign_pointer					= new short[][] {
			{ 266, 93, 35, 37, BUTTON_TYPE_SIGN_EXIT },
			{ 98, 458, 135, 55, BUTTON_TYPE_SIGN_SIGN },

																			};

	static short[][]		achieve_pointer					= new short[][] {
			{ 255, 65, 30, 30, BUTTON_TYPE_ACHIEVE_EXIT },

			{ 99, 448, 132, 55, BUTTON_TYPE_ACHIEVE_GET },

																			};

	static short[][]		map_pointer						= new short[][] {
			{ 10, 300, 40, 40, BUTTON_TYPE_MAP_ACHIEVE },

			{ 0, 180, 60, 60, BUTTON_TYPE_MAP_SIGN },

			{ 265, 478, 47, 46, BUTTON_TYPE_MAP_OPEN },

																			};

	static short[][]		selectmap_pointer				= new short[][] { { 265, 481, 60,
			60, BUTTON_TYPE_SELECTMAP_EXIT }

																			};

	static short[][]		setup_pointer					= new short[][] {
			{ 47, 198, 44, 46, BUTTON_TYPE_MIDMENU_SE },

			{ 237, 198, 44, 46, BUTTON_TYPE_MIDMENU_MUSIC },

																			};

	static short[][]		victory_pointer					= new short[][] { { 102, 413,
			113, 37, BUTTON_TYPE_VICTORY_RETURN }

																			};

	static short[][]		falue_pointer					= new short[][] {
			{ 270, 185, 44, 46, BUTTON_TYPE_FALUE_EXIT },

			{ 100, 365, 132, 55, BUTTON_TYPE_FALUE_BUY },

																			};

	static short[][]		help_pointer					= new short[][] { { 265, 481, 60,
			60, BUTTON_TYPE_HELP_RETURN }

																			};

	static short[][]		About_pointer					= new short[][] { { 265, 481, 60,
			60, BUTTON_TYPE_HELP_RETURN }

																			};

	/**
	 * In this table, the gold and gem rows for tiers 1 to 3 form a 3x2 grid. The tier 4 rows sit
	 * above it at y 152.
	 */
	static short[][]		SMS_point						= new short[][] {
			{ 254, 94, 30, 30, BUTTON_TYPE_SMS_EXIT },

			{ 19, 252, 69, 75, BUTTON_TYPE_SMS_BUYGOLD1 },

			{ 109, 252, 69, 75, BUTTON_TYPE_SMS_BUYGOLD2 },

			{ 199, 252, 69, 75, BUTTON_TYPE_SMS_BUYGOLD3 },

			{ 19, 345, 69, 75, BUTTON_TYPE_SMS_BUYGEM1 },

			{ 109, 345, 69, 75, BUTTON_TYPE_SMS_BUYGEM2 },

			{ 199, 345, 69, 75, BUTTON_TYPE_SMS_BUYGEM3 },

			{ 69, 152, 69, 75, BUTTON_TYPE_SMS_BUYGOLD4 },

			{ 159, 152, 69, 75, BUTTON_TYPE_SMS_BUYGEM4 },

																			};

	static short[][]		SMS_point_life					= new short[][] { { 260,
			158, 30, 30, BUTTON_TYPE_SMS_EXIT }

																			};

	/**
	 * Both flags are reset by the STARTGAME_BEGINGAME handler when a level is started.
	 */
	static boolean			isSendSms						= false;

	static boolean			isCon							= false;

	int						w;

	int						x;

	int						y;

	/**
	 * Holds the drawing layer passed with every sprite and rectangle this button queues; some
	 * sprites use offsets from it, such as +1, +2 or +100.
	 */
	int						buttonLay;

	/**
	 * paint draws only states 0 and 2. For toggles, 2 means on and 0 means off. For shop items, 0
	 * means selected. For plain buttons, 0 is the pressed look set on touch-down, and touch-up
	 * restores 2.
	 */
	int						buttonState;

	int						buttonType;

	/**
	 * Copies one table row into this button and sets both the current and the home position to it.
	 * The state passed in is then overridden for sound toggles.
	 */
	public void init(int tempx, int tempy, int tempw, int temph, int buttontype, int buttonsta,
			int lay) {
		x = tempx;

		y = tempy;

		movex = x;

		movey = y;

		w = tempw;

		h = temph;

		buttonLay = lay;

		buttonType = buttontype;

		buttonState = buttonsta;

		// Music and sound-effect toggles ignore the given state and mirror the current Sound
		// flags, so a newly built screen shows the real setting (2 when playing, 0 when muted).
		switch (buttontype) {

		case BUTTON_TYPE_MIDMENU_MUSIC:
		case BUTTON_TYPE_OPEN_MUSIC:
			if (Sound.isPlayMusic) {
				buttonState = 2;
			} else {
				buttonState = 0;
			}
			break;
		case BUTTON_TYPE_MIDMENU_SE:
		case BUTTON_TYPE_OPEN_SE:
			if (Sound.isPlaySE) {
				buttonState = 2;
			} else {
				buttonState = 0;
			}
			break;
		}
	}

	/**
	 * Builds a fresh button array from a screen table. Every row must have at least five entries.
	 * An empty table gives an empty array, so hit tests then return -1.
	 */
	public static void initButton(short button_group[][], short lay) {
		int len = button_group.length;

		curButton = new gameButton[len];

		for (int i = 0; i < curButton.length; i++) {
			curButton[i] = new gameButton();

			// Every button starts in state 2; init then corrects the sound toggles.
			curButton[i].init(button_group[i][0], button_group[i][1], button_group[i][2],
					button_group[i][3], button_group[i][4], 2, lay);
		}
	}

	/**
	 * Drops all buttons, so later touches miss and nothing is drawn. It also releases the button
	 * sprite group.
	 */
	public static void removeButton() {
		curButton = null;

		Tools.removeImageGroup(Tools.D_BUTTON);
	}

	/**
	 * Returns the index of the first button whose rectangle contains the point, in table order, or
	 * -1. Overlapping entries, such as the stacked settings buttons, resolve to the earliest row.
	 */
	public static int getButtonID(int tempx, int tempy) {
		if (curButton != null) {
			for (int i = 0; i < curButton.length; i++) {
				if (hit(tempx, tempy, curButton[i].x, curButton[i].y, curButton[i].w,
						curButton[i].h)) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * Edges are inclusive, so a box at px 341 with width 44 accepts x from 341 through 385. That
	 * is 45 pixels across.
	 */
	public static boolean hit(int x, int y, int px, int py, int pw, int ph) {
		if (x >= px && y >= py && x <= px + pw && y <= py + ph) {
			return true;
		}
		return false;
	}

	public void setbuttonST(int st) {
		buttonState = st;
	}

	/**
	 * Works like getButtonID but tests a raw table instead of curButton, so it also works before
	 * initButton. It returns the matching row index or -1.
	 */
	public static short touch(int x, int y, short[][] area) {
		int px;

		int py;

		int pw;

		int ph;

		short i;

		for (i = 0; i < area.length; i++) {
			px = area[i][0];

			py = area[i][1];

			pw = area[i][2];

			ph = area[i][3];

			if (x >= px && y >= py && x <= px + pw && y <= py + ph) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Run is reached through paint, so buttons animate only on frames where this is called.
	 */
	static void drawButton() {
		if (curButton != null) {
			for (int i = 0; i < curButton.length; i++) {
				curButton[i].paint();
			}
		}
	}

	/**
	 * Moves the button 20 pixels per call toward its slide target and snaps to the target once
	 * within 20 pixels. moveLeft2 is checked first and excludes the others. moveLeft2 must only be
	 * set on gameplay item buttons, because their types 24..30 give moveIdx indices 0..6.
	 * moveRight must only be set on types 9..12 for moveRang2.
	 */
	void Run() {

		// 根据动画位移根据按钮type来定
		int moveIdx[] = { 0, 0, 0, 0, 0, 0, 0 };
		moveIdx[4] = 1;
		moveIdx[5] = 2;
		moveIdx[6] = 3;

		if (moveLeft2) {
			isShowPlayItem = true;

			// Example for ITEM5: 28-24 = 4, moveIdx[4] = 1 and moveRang3[1] = 240, so the target
			// is 341-240 = 101. x steps 341, 321, ... 121, then snaps to 101 on the next call.
			if (x > movex - moveRang3[moveIdx[buttonType - BUTTON_TYPE_GAMEPLAY_ITEM1]] + 20) {
				x -= 20;
			} else {
				x = movex - moveRang3[moveIdx[buttonType - BUTTON_TYPE_GAMEPLAY_ITEM1]];

				moveLeft2 = false;
			}
		} else {
			// Closes the tray by sliding back to the home x in 20-pixel steps. This check sits in
			// the else of moveLeft2, so it is not reached on a frame when moveLeft2 is set.
			if (moveRight2) {
				isShowPlayItem = false;

				if (x < movex - 20) {
					x += 20;
				} else {
					x = movex;

					moveRight2 = false;
				}
			}
			// Collapses the settings fan back to movex. SE travels the farthest, so it is the last
			// to arrive, and its arrival clears isShowPlayItem.
			if (moveLeft) {
				isShowPlayItem = true;

				if (x > movex + 20) {
					x -= 20;
				} else {
					x = movex;

					moveLeft = false;

					if (buttonType == BUTTON_TYPE_OPEN_SE) {
						isShowPlayItem = false;
					}
				}
			} else if (moveRight) {
				isShowPlayItem = true;

				// Example for OPEN_ABOUT: 10-9 = 1 gives 105, so the target is 2+105 = 107. x
				// steps 2, 22, ... 82 and then snaps to 107.
				if (x < movex + moveRang2[buttonType - BUTTON_TYPE_OPEN_HELP] - 20) {
					x += 20;
				} else {
					x = movex + moveRang2[buttonType - BUTTON_TYPE_OPEN_HELP];

					moveRight = false;

					if (buttonType == BUTTON_TYPE_OPEN_SE) {
						isShowPlayItem = false;
					}
				}
			}
		}
	}

	/**
	 * Queues this frame's sprites for the button at its animated position. Sprite indices refer to
	 * frames in the D_BUTTON group.
	 */
	void paint() {
		int itemIndex = 0;

		// Maps a shop item index to its icon column in the 50-pixel-wide strip: item 0 uses column
		// 3, items 1..3 use columns 0..2, and the rest use column 0.
		int[] imgOffset = { 3, 0, 1, 2, 0, 0, 0, 0 };

		int[] frameImg = { 37, 37, 38 };

		int[] frameY = { 0, 0, 8 };

		// Advancing the animation before drawing means the sprite appears at this frame's position
		// rather than the previous frame's.
		Run();

		// Clips drawing to the 320x533 screen area on this button's layer; it is this clip that
		// keeps the parked tray items at x 341 out of view.
		Tools.addClip(0, 0, 320, 533, buttonLay);
		// States other than 0 and 2 fall through both cases and draw nothing.
		switch (buttonState) {

		case 0:
			switch (buttonType) {

			case BUTTON_TYPE_MIDMENU_MUSIC:
				Tools.addImage(Tools.D_BUTTON, 1, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;
			case BUTTON_TYPE_MIDMENU_SE:
				Tools.addImage(Tools.D_BUTTON, 21, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;
			case BUTTON_TYPE_MIDMENU_CONTINUE:
				Tools.addImage(Tools.D_BUTTON, 11, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;
			case BUTTON_TYPE_MIDMENU_EXITGAME:
				Tools.addImage(Tools.D_BUTTON, 12, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;
			case BUTTON_TYPE_MIDMENU_GAMESHOP:
				Tools.addImage(Tools.D_BUTTON, 13, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_OPEN_BEGINGAME:
				// 放大的数据
				Tools.setScale(x + 86, y + 34, 90, 90);
				Tools.addImage(Tools.D_BUTTON, 5, x + 86, y + 34, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_OPEN_MORE:
				Tools.addImage(Tools.D_BUTTON, 6, x - 7, y - 3, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;
			case BUTTON_TYPE_OPEN_SETUP:
				// Setup draws 100 layers above its base, which is above the settings sub-buttons
				// that sit under it while the fan is collapsed.
				Tools.addImage(Tools.D_BUTTON, 3, x - 7, y - 3, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay + 100);
				break;

			case BUTTON_TYPE_OPEN_HELP:
			case BUTTON_TYPE_OPEN_ABOUT:
				// The source column is (type-9)*48: 0 for HELP and 48 for ABOUT. The layer is
				// buttonLay-(type-12), so HELP draws at +3, ABOUT at +2, MUSIC at +1 and SE at +0
				// in the stack.
				Tools.addImage(Tools.D_BUTTON, 9, x - 2, y + 1, (buttonType - BUTTON_TYPE_OPEN_HELP) * 48, 0,
						48, 40, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay - (buttonType - BUTTON_TYPE_OPEN_SE));
				break;

			case BUTTON_TYPE_OPEN_MUSIC:
			case BUTTON_TYPE_OPEN_SE:
				// When muted, the music and sound-effect icons use columns 4 and 5 of the same
				// strip, at source x 192 and 240.
				Tools.addImage(Tools.D_BUTTON, 9, x - 2, y + 1, (buttonType - BUTTON_TYPE_OPEN_HELP + 2) * 48,
						0, 48, 40, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay
								- (buttonType - BUTTON_TYPE_OPEN_SE));
				break;

			case BUTTON_TYPE_STARTGAME_BEGINGAME:
			case BUTTON_TYPE_VICTORY_RETURN:
				Tools.addImage(Tools.D_BUTTON, 14, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_STARTGAME_RETURN:
			case BUTTON_TYPE_ACHIEVE_EXIT:
			case BUTTON_TYPE_SMS_EXIT:
			case BUTTON_TYPE_SIGN_EXIT:
				Tools.addImage(Tools.D_BUTTON, 22, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_STARTGAME_ITEM1:
			case BUTTON_TYPE_STARTGAME_ITEM2:
			case BUTTON_TYPE_STARTGAME_ITEM3:
			case BUTTON_TYPE_STARTGAME_ITEM4:
			case BUTTON_TYPE_STARTGAME_ITEM5:
			case BUTTON_TYPE_STARTGAME_ITEM6:
			case BUTTON_TYPE_STARTGAME_ITEM7:
				itemIndex = buttonType - BUTTON_TYPE_STARTGAME_ITEM1;
				// A negative count shows the locked look. Otherwise the slot shows the owned count
				// under the icon.
				if (Item.item[itemIndex] < 0) {
					Tools.addImage(Tools.D_BUTTON, 51, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					Tools.addImage(Tools.D_BUTTON, 46, x + 3, y + 5, imgOffset[itemIndex] * 50, 0, 50, 50,
							Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					Tools.addImage(Tools.D_BUTTON, 39, x, y + 5, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				} else {
					Tools.addImage(Tools.D_BUTTON, 48, x - 4, y - 4, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					Tools.addImage(Tools.D_BUTTON, 45, x + 3, y + 5, imgOffset[itemIndex] * 50, 0, 50, 50,
							Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					Tools.addNum(Item.item[itemIndex], Tools.D_BUTTON, 47, x + 28, y + 56, 10, 1, Tools.HCENTER_TOP,
							buttonLay + 1);
				}
				break;

			case BUTTON_TYPE_GAMEPLAY_ITEMBG:
				Tools.addImage(Tools.D_BUTTON, 37, x + 4, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_GAMEPLAY_ITEM1:
			case BUTTON_TYPE_GAMEPLAY_ITEM2:
			case BUTTON_TYPE_GAMEPLAY_ITEM3:
			case BUTTON_TYPE_GAMEPLAY_ITEM4:
			case BUTTON_TYPE_GAMEPLAY_ITEM5:
			case BUTTON_TYPE_GAMEPLAY_ITEM6:
			case BUTTON_TYPE_GAMEPLAY_ITEM7:
				// 魔法技能
				itemIndex = buttonType - BUTTON_TYPE_GAMEPLAY_ITEM1;

				// Small screens draw one panel rectangle; larger screens draw a translucent 80x95
				// panel with darker 20-pixel bands at its top and bottom, where the label and
				// count appear.
				if (Engine.isSmallScreen) {
					Tools.addRect(x - 20, y - 28, 80, 95, true, Tools.LEFT_TOP, 0, buttonLay);
				} else {
					Tools.setAlpha(33);
					Tools.addRect(x - 20, y - 28, 80, 95, true, Tools.LEFT_TOP, 0, buttonLay);

					Tools.setAlpha(55);
					Tools.addRect(x - 20, y - 28, 80, 20, true, Tools.LEFT_TOP, 0, buttonLay);

					Tools.setAlpha(55);
					Tools.addRect(x - 20, y - 28 + 75, 80, 20, true, Tools.LEFT_TOP, 0, buttonLay);
				}
				Tools.addString(str[itemIndex], x - 20 + 40, y - 28, Tools.HCENTER_TOP, -1, buttonLay);

				Tools.addImage(Tools.D_BUTTON, 40, x - 6, y - 6, itemIndex * 53, 0, 53, 53, Tools.LEFT_TOP,
						Tools.TRANS_NONE, buttonLay + 1);

				// Negative counts are shown as 0 on the open tray.
				Tools.addNum(Item.item[itemIndex] < 0 ? 0 : Item.item[itemIndex], Tools.D_BUTTON, 25,
						x + 15, y + 53, 10, 0, Tools.LEFT_BOTTOM, buttonLay + 1);

				break;

			case BUTTON_TYPE_HELP_RETURN:
				Tools.addImage(Tools.D_BUTTON, 29, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_MAP_ACHIEVE: // 成就按钮
				// 在有第一颗星的时候就可以看到
				if (rankData.rankPassData[1] > 0 && !UI.isShowAchiIconAppearMov) {
					if (Achieve.isGet) {
						Tools.addImage(Tools.D_BUTTON, 15, x - 30, y + 1 - 21, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
						Tools.addImage(Tools.D_BUTTON, 54, x + 22, y + 40, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay + 2);
						Tools.addNum(Achieve.getNum, Tools.D_BUTTON, 55, x + 22 + 9, y + 40 + 9, 10, 1,
								Tools.HCENTER_VCENTER, buttonLay);
					}
					Tools.addImage(Tools.D_BUTTON, 23, x, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);

				}
				break;

			case BUTTON_TYPE_MAP_SIGN: // 日期签到
				// 在第三颗星才可以看的到
				if (rankData.rankPassData[2] > 0) {
					Tools.addImage(Tools.D_BUTTON, 49, x, y + 2, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);

					// 当天未签到时图标闪动
					int day = Sign.getDay();
					if (Sign.perSignData[day] == 0) {
						// gameTime%8/4 alternates between 0 and 1 every four ticks, so the
						// unsigned-day marker shifts one pixel back and forth.
						Tools.addImage(Tools.D_BUTTON, 50, x + 77 + Game.gameTime % 8 / 4, y + 14, Tools.LEFT_TOP,
								Tools.TRANS_NONE, buttonLay);
					}
				}

				break;

			case BUTTON_TYPE_MAP_OPEN:
				Tools.addImage(Tools.D_BUTTON, 42, x - 7, y - 3, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_ACHIEVE_GET:
				Tools.addImage(Tools.D_BUTTON, 56, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_SMS_BUYGOLD1:
			case BUTTON_TYPE_SMS_BUYGOLD2:
			case BUTTON_TYPE_SMS_BUYGOLD3:
			case BUTTON_TYPE_SMS_BUYGOLD4:
			case BUTTON_TYPE_SMS_BUYGEM1:
			case BUTTON_TYPE_SMS_BUYGEM2:
			case BUTTON_TYPE_SMS_BUYGEM3:
			case BUTTON_TYPE_SMS_BUYGEM4:

				int[] tempPrice = { 20000, 44000, 69000, 150000, 10, 22, 35, 75 };

				byte[] imgId = { 0, 1, 2, 6, 3, 4, 5, 7 };

				// Example: BUYGEM1 is 43, and 43-39 = 4, so imgId[4] = 3 gives frame 62 and the
				// label shows tempPrice[4] = 10. BUYGOLD4 gives imgId[3] = 6, which is frame 65,
				// with price 150000.
				Tools.addImage(Tools.D_BUTTON, imgId[buttonType - BUTTON_TYPE_SMS_BUYGOLD1] + 59, x, y,
						Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				Tools.addNum(tempPrice[buttonType - BUTTON_TYPE_SMS_BUYGOLD1], Tools.D_BUTTON, 47, x + 39,
						y + 40, 10, 1, Tools.HCENTER_VCENTER, buttonLay + 1);

				// The tier 4, 3 and 2 packs each get their own badge sprite (67, 68 or 69), which
				// bobs one pixel on the same four-tick cycle.
				if (buttonType == BUTTON_TYPE_SMS_BUYGOLD4
						|| buttonType == BUTTON_TYPE_SMS_BUYGEM4) {
					Tools.addImage(Tools.D_BUTTON, 67, x + 37, y - 10 + Game.gameTime % 8 / 4, Tools.HCENTER_VCENTER,
							Tools.TRANS_NONE, buttonLay);
				}

				if (buttonType == BUTTON_TYPE_SMS_BUYGOLD3
						|| buttonType == BUTTON_TYPE_SMS_BUYGEM3) {
					Tools.addImage(Tools.D_BUTTON, 68, x + 17, y - 15 + Game.gameTime % 8 / 4, Tools.LEFT_TOP,
							Tools.TRANS_NONE, buttonLay);
				}

				if (buttonType == BUTTON_TYPE_SMS_BUYGOLD2
						|| buttonType == BUTTON_TYPE_SMS_BUYGEM2) {
					Tools.addImage(Tools.D_BUTTON, 69, x + 17, y - 15 + Game.gameTime % 8 / 4, Tools.LEFT_TOP,
							Tools.TRANS_NONE, buttonLay);
				}

				break;

			case BUTTON_TYPE_SIGN_SIGN:
				Tools.addImage(Tools.D_BUTTON, 33, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_FALUE_BUY:
				Tools.addImage(Tools.D_BUTTON, 31, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_FALUE_EXIT:
				Tools.addImage(Tools.D_BUTTON, 22, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_SELECTMAP_EXIT:
				Tools.setScale(x - 7, y - 3, 70, 70);
				Tools.addImage(Tools.D_BUTTON, 42, x - 7, y - 3, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_OPEN_EXITGAME:
				Tools.setScale(x - 7 + 32, y - 3 + 27, 80, 80);
				Tools.addImage(Tools.D_BUTTON, 42, x - 7 + 32, y - 3 + 27, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, buttonLay);
				break;
			}
			break;

		// This is the normal or on state.
		case 2:
			switch (buttonType) {
			case BUTTON_TYPE_MIDMENU_MUSIC:
				Tools.addImage(Tools.D_BUTTON, 0, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_MIDMENU_SE:
				Tools.addImage(Tools.D_BUTTON, 20, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_MIDMENU_CONTINUE: // 游戏继续
				Tools.addImage(Tools.D_BUTTON, 17, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_MIDMENU_EXITGAME: // 退出游戏
				Tools.addImage(Tools.D_BUTTON, 18, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_MIDMENU_GAMESHOP: // 游戏商店
				Tools.addImage(Tools.D_BUTTON, 19, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_OPEN_BEGINGAME: // 开始游戏
				// The start button pulses on a 12-tick cycle: scale 100 for ticks 0..5 and 90 for
				// ticks 6..11.
				Tools.setScale(x + 86, y + 34, Game.gameTime % 12 / 6 == 0 ? 100 : 90,
						Game.gameTime % 12 / 6 == 0 ? 100 : 90);

				Tools.addImage(Tools.D_BUTTON, 5, x + 86, y + 34, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_OPEN_MORE:
				Tools.addImage(Tools.D_BUTTON, 7, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_OPEN_SETUP:
				Tools.addImage(Tools.D_BUTTON, 8, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay + 100);
				break;

			case BUTTON_TYPE_OPEN_HELP:
			case BUTTON_TYPE_OPEN_ABOUT:
				Tools.addImage(Tools.D_BUTTON, 10, x, y, (buttonType - BUTTON_TYPE_OPEN_HELP) * 41, 0, 41, 43,
						Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay - (buttonType - BUTTON_TYPE_OPEN_SE));
				break;

			case BUTTON_TYPE_OPEN_MUSIC: // 打开音乐设置选项
			case BUTTON_TYPE_OPEN_SE: // 打开音效设置选项
				Tools.addImage(Tools.D_BUTTON, 10, x, y, (buttonType - BUTTON_TYPE_OPEN_HELP) * 41, 0, 41, 43,
						Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay - (buttonType - BUTTON_TYPE_OPEN_SE));
				break;

			case BUTTON_TYPE_STARTGAME_BEGINGAME:
			case BUTTON_TYPE_VICTORY_RETURN:
				Tools.addImage(Tools.D_BUTTON, 31, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_STARTGAME_RETURN:
			case BUTTON_TYPE_ACHIEVE_EXIT:
			case BUTTON_TYPE_SMS_EXIT:
			case BUTTON_TYPE_SIGN_EXIT:
				Tools.addImage(Tools.D_BUTTON, 29, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_STARTGAME_ITEM1:
			case BUTTON_TYPE_STARTGAME_ITEM2:
			case BUTTON_TYPE_STARTGAME_ITEM3:
			case BUTTON_TYPE_STARTGAME_ITEM4:
			case BUTTON_TYPE_STARTGAME_ITEM5:
			case BUTTON_TYPE_STARTGAME_ITEM6:
			case BUTTON_TYPE_STARTGAME_ITEM7:
				itemIndex = buttonType - BUTTON_TYPE_STARTGAME_ITEM1;
				if (Item.item[itemIndex] < 0) {
					Tools.addImage(Tools.D_BUTTON, 51, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					Tools.addImage(Tools.D_BUTTON, 46, x + 3, y + 5, imgOffset[itemIndex] * 50, 0, 50, 50,
							Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					Tools.addImage(Tools.D_BUTTON, 39, x, y + 5, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				} else {
					Tools.addImage(Tools.D_BUTTON, 30, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					Tools.addImage(Tools.D_BUTTON, 45, x + 3, y + 3, imgOffset[itemIndex] * 50, 0, 50, 50,
							Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					// Unselected, the shop slot shows the item's gold price rather than the count.
					Tools.addNum(price[itemIndex], Tools.D_BUTTON, 47, x + 35, y + 56, 10, 0, Tools.HCENTER_TOP,
							buttonLay + 1);
				}
				break;

			case BUTTON_TYPE_GAMEPLAY_ITEMBG:
				// gameTime%9/3 yields 0, 0, 0, 1, 1, 1, 2, 2, 2. The tray handle therefore shows
				// frame 37 for six ticks, then frame 38 dropped 8 pixels for three.
				Tools.addImage(Tools.D_BUTTON, frameImg[Game.gameTime % 9 / 3], x + 4,
						y + frameY[Game.gameTime % 9 / 3], Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_GAMEPLAY_ITEM1:
			case BUTTON_TYPE_GAMEPLAY_ITEM2:
			case BUTTON_TYPE_GAMEPLAY_ITEM3:
			case BUTTON_TYPE_GAMEPLAY_ITEM4:
			case BUTTON_TYPE_GAMEPLAY_ITEM5:
			case BUTTON_TYPE_GAMEPLAY_ITEM6:
			case BUTTON_TYPE_GAMEPLAY_ITEM7:
				itemIndex = buttonType - BUTTON_TYPE_GAMEPLAY_ITEM1;

				if (Engine.isSmallScreen) {
					Tools.addRect(x - 20, y - 28, 80, 95, true, Tools.LEFT_TOP, 0, buttonLay);
				} else {
					Tools.setAlpha(33);
					Tools.addRect(x - 20, y - 28, 80, 95, true, Tools.LEFT_TOP, 0, buttonLay);

					Tools.setAlpha(55);
					Tools.addRect(x - 20, y - 28, 80, 20, true, Tools.LEFT_TOP, 0, buttonLay);

					Tools.setAlpha(55);
					Tools.addRect(x - 20, y - 28 + 75, 80, 20, true, Tools.LEFT_TOP, 0, buttonLay);
				}
				Tools.addString(str[itemIndex], x - 20 + 40, y - 28, Tools.HCENTER_TOP, -1, buttonLay);
				Tools.addImage(Tools.D_BUTTON, 41, x, y, itemIndex * 41, 0, 41, 41, Tools.LEFT_TOP, Tools.TRANS_NONE,
						buttonLay + 1);
				// Unlike the state 0 branch, the count is passed to addNum without clamping
				// negatives.
				Tools.addNum(Item.item[itemIndex], Tools.D_BUTTON, 25, x + 15, y + 53, 10, 0, Tools.LEFT_BOTTOM,
						buttonLay + 1);

				break;

			case BUTTON_TYPE_HELP_RETURN:
				Tools.addImage(Tools.D_BUTTON, 22, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_MAP_ACHIEVE: // 成就按钮
				if (rankData.rankPassData[1] > 0 && !UI.isShowAchiIconAppearMov) {
					if (Achieve.isGet) {
						// 新星星
						Tools.setRotate(x - 30 + 50, y - 21 + 50, Game.gameTime % 8 / 2 * 20);
						Tools.addImage(Tools.D_BUTTON, 15, x - 30 + 50, y - 21 + 50, Tools.HCENTER_VCENTER, Tools.TRANS_NONE,
								buttonLay);
						Tools.addImage(Tools.D_BUTTON, 54, x + 22, y + 40, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay + 2);

						Tools.addNum(Achieve.getNum, Tools.D_BUTTON, 55, x + 22 + 9, y + 40 + 9, 10, 1,
								Tools.HCENTER_VCENTER, buttonLay + 2);
					}

					Tools.addImage(Tools.D_BUTTON, 23, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				}
				break;

			case BUTTON_TYPE_MAP_SIGN: // 日期签到
				// 在第三颗星才可以看的到
				if (rankData.rankPassData[2] > 0) {
					Tools.addImage(Tools.D_BUTTON, 49, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
					int day = Sign.getDay();
					if (Sign.perSignData[day] == 0) {

						Tools.addImage(Tools.D_BUTTON, 50, x + 77 + Game.gameTime % 8 / 4, y + 14, Tools.LEFT_TOP,
								Tools.TRANS_NONE, buttonLay);
					}
				}
				break;

			case BUTTON_TYPE_MAP_OPEN:
				Tools.addImage(Tools.D_BUTTON, 26, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_ACHIEVE_GET:
				Tools.addImage(Tools.D_BUTTON, 57, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_SMS_BUYGOLD1:
			case BUTTON_TYPE_SMS_BUYGOLD2:
			case BUTTON_TYPE_SMS_BUYGOLD3:
			case BUTTON_TYPE_SMS_BUYGOLD4:
			case BUTTON_TYPE_SMS_BUYGEM1:
			case BUTTON_TYPE_SMS_BUYGEM2:
			case BUTTON_TYPE_SMS_BUYGEM3:
			case BUTTON_TYPE_SMS_BUYGEM4:

				int[] tempPrice2 = { 20000, 44000, 69000, 150000, 10, 22, 35, 75 };

				byte[] imgId2 = { 0, 1, 2, 6, 3, 4, 5, 7 };

				Tools.addImage(Tools.D_BUTTON, imgId2[buttonType - BUTTON_TYPE_SMS_BUYGOLD1] + 59, x, y,
						Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				Tools.addNum(tempPrice2[buttonType - BUTTON_TYPE_SMS_BUYGOLD1], Tools.D_BUTTON, 47, x + 39,
						y + 40, 10, 1, Tools.HCENTER_VCENTER, buttonLay + 1);

				if (buttonType == BUTTON_TYPE_SMS_BUYGOLD4
						|| buttonType == BUTTON_TYPE_SMS_BUYGEM4) {
					Tools.addImage(Tools.D_BUTTON, 67, x + 37, y - 10 + Game.gameTime % 8 / 4, Tools.HCENTER_VCENTER,
							Tools.TRANS_NONE, buttonLay);
				}

				if (buttonType == BUTTON_TYPE_SMS_BUYGOLD3
						|| buttonType == BUTTON_TYPE_SMS_BUYGEM3) {
					Tools.addImage(Tools.D_BUTTON, 68, x + 17, y - 15 + Game.gameTime % 8 / 4, Tools.LEFT_TOP,
							Tools.TRANS_NONE, buttonLay);
				}

				if (buttonType == BUTTON_TYPE_SMS_BUYGOLD2
						|| buttonType == BUTTON_TYPE_SMS_BUYGEM2) {
					Tools.addImage(Tools.D_BUTTON, 69, x + 17, y - 15 + Game.gameTime % 8 / 4, Tools.LEFT_TOP,
							Tools.TRANS_NONE, buttonLay);
				}

				break;

			case BUTTON_TYPE_SIGN_SIGN:
				Tools.addImage(Tools.D_BUTTON, 34, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_FALUE_BUY:
				Tools.addImage(Tools.D_BUTTON, 31, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_FALUE_EXIT:
				Tools.addImage(Tools.D_BUTTON, 29, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_SELECTMAP_EXIT:
				Tools.addImage(Tools.D_BUTTON, 26, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;

			case BUTTON_TYPE_OPEN_EXITGAME: // 退出游戏
				Tools.setScale(x + 29, y + 29, 80, 80);

				Tools.addImage(Tools.D_BUTTON, 26, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, buttonLay);
				break;
			}
			break;
		}
	}

	/**
	 * Returns the state of the last button with this type, or -1 if no button matches. curButton
	 * must be non-null.
	 */
	static int getButtonSta(int type) {
		int sta = -1;
		for (int i = 0; i < curButton.length; i++) {
			if (curButton[i].buttonType == type) {
				sta = curButton[i].buttonState;
			}
		}
		return sta;
	}

	/**
	 * Returns false only when the point misses every button. Down events do most toggling and give
	 * plain buttons their pressed state 0; up events run screen changes and restore state 2. Any
	 * hit returns true, even for motions that do nothing.
	 */
	static boolean button_Event(int x, int y, int motion) {

		int id = gameButton.getButtonID(x, y);
		if (id == -1) {
			return false;
		}

		switch (motion) {
		case MOTION_DOWN://按下
			switch (curButton[id].buttonType) {
			case BUTTON_TYPE_MIDMENU_MUSIC:
				if (curButton[id].buttonState == 0) {
					curButton[id].setbuttonST(2);
					Sound.isPlayMusic = true;
					Sound.setBGMVolume(80);
					// The music toggle picks the background track by rank parity: even ranks play
					// 50 and odd ranks play 52. Turning it off mutes the volume and switches to
					// track 51.
					if (Engine.gameRank % 2 == 0) {
						Sound.playBGM(50, -1);
					} else {
						Sound.playBGM(52, -1);
					}
				} else {
					curButton[id].setbuttonST(0);
					Sound.isPlayMusic = false;
					Sound.setBGMVolume(0);
					Sound.playBGM(51, -1);

				}
				Sound.playSE(24, 0, 10);
				break;

			case BUTTON_TYPE_MIDMENU_SE:
			case BUTTON_TYPE_OPEN_SE:

				if (curButton[id].buttonState == 0) {
					curButton[id].setbuttonST(2);
					Sound.isPlaySE = true;
					Sound.setSEVolume(80);
				} else {
					curButton[id].setbuttonST(0);
					Sound.isPlaySE = false;
					Sound.setSEVolume(0);

				}
				Sound.playSE(24, 0, 10);
				break;

			case BUTTON_TYPE_OPEN_SETUP:
				Sound.playSE(24, 0, 10);
				break;

			case BUTTON_TYPE_OPEN_MUSIC:
				if (curButton[id].buttonState == 0) {
					curButton[id].setbuttonST(2);
					Sound.isPlayMusic = true;
					Sound.setBGMVolume(80);
					Sound.playBGM(0, -1);
				} else {
					curButton[id].setbuttonST(0);
					Sound.isPlayMusic = false;
					Sound.setBGMVolume(0);
					Sound.playBGM(0, -1);
				}
				Sound.playSE(24, 0, 10);
				break;

			case BUTTON_TYPE_STARTGAME_ITEM1:
			case BUTTON_TYPE_STARTGAME_ITEM2:
			case BUTTON_TYPE_STARTGAME_ITEM3:
			case BUTTON_TYPE_STARTGAME_ITEM4:
			case BUTTON_TYPE_STARTGAME_ITEM5:
			case BUTTON_TYPE_STARTGAME_ITEM6:
			case BUTTON_TYPE_STARTGAME_ITEM7:
				int temp = curButton[id].buttonType - BUTTON_TYPE_STARTGAME_ITEM1;
				// State 0 means the item is selected, so a tap deselects it and cancels any
				// pending use. From state 2: a negative count only shows message 202; a zero count
				// buys with gold first; a positive count is used directly.
				if (curButton[id].buttonState == 0) {
					if (Item.itemUse[temp] > 0) {
						Item.cancelUseItem(temp);
					}

					Sound.playSE(24, 0, 10);
					curButton[id].setbuttonST(2);
				} else {
					if (Item.item[temp] < 0) {
						Game.setSpInfo(202, 0, false);
					} else {
						if (Item.item[temp] == 0) {
							// Example: with gold 2500 and price 2000, gold drops to 500 and one
							// item is added and queued for use. With gold 1500 the buy fails and
							// message 201 names the item. The purchase screen opens only when
							// SMS.smsData[0] is 1.
							if (gameData.gold >= price[temp]) {
								gameData.gold -= price[temp];
								Item.addItemNum(temp);
								Item.UseItem(temp);
								Sound.playSE(24, 0, 10);
								curButton[id].setbuttonST(0);

							} else {
								Game.setSpInfo(201, temp, false);

								if (SMS.smsData[0] == 1) {
									Game.sendSta = Game.gameStatus;
									Game.msg.toSendState(1);
								}
							}
						} else {
							Item.UseItem(temp);
							Sound.playSE(24, 0, 10);
							curButton[id].setbuttonST(0);
						}
					}
				}

				break;

			// The tray handle opens the tray from state 2 and closes it from state 0. A request is
			// ignored while any item is still sliding the other way, so half-finished slides are
			// not reversed.
			case BUTTON_TYPE_GAMEPLAY_ITEMBG:
				boolean isStop = false;
				if (curButton[id].buttonState == 2) {
					for (int i = 0; i < curButton.length; i++) {
						if (curButton[i].buttonType <= BUTTON_TYPE_GAMEPLAY_ITEM7
								&& curButton[i].buttonType >= BUTTON_TYPE_GAMEPLAY_ITEM1
								&& curButton[i].moveRight2) {
							isStop = true;
							break;
						}
					}
					if (!isStop) {
						for (int i = 0; i < curButton.length; i++) {
							if (curButton[i].buttonType <= BUTTON_TYPE_GAMEPLAY_ITEM7
									&& curButton[i].buttonType >= BUTTON_TYPE_GAMEPLAY_ITEM1) {
								curButton[i].moveLeft2 = true;
							}
						}
						curButton[id].setbuttonST(0);
					}

				} else {
					for (int i = 0; i < curButton.length; i++) {
						if (curButton[i].buttonType <= BUTTON_TYPE_GAMEPLAY_ITEM7
								&& curButton[i].buttonType >= BUTTON_TYPE_GAMEPLAY_ITEM1
								&& curButton[i].moveLeft2) {
							isStop = true;
							break;
						}
					}
					if (!isStop) {
						for (int i = 0; i < curButton.length; i++) {
							if (curButton[i].buttonType <= BUTTON_TYPE_GAMEPLAY_ITEM7
									&& curButton[i].buttonType >= BUTTON_TYPE_GAMEPLAY_ITEM1) {
								curButton[i].moveRight2 = true;
							}
						}

						curButton[id].setbuttonST(2);
					}
				}
				break;

			// GAMEPLAY_ITEM1..4 return here right after showing the pressed state.
			// GAMEPLAY_ITEM5..7 get the same effect through default.
			case BUTTON_TYPE_GAMEPLAY_ITEM1:
			case BUTTON_TYPE_GAMEPLAY_ITEM2:
			case BUTTON_TYPE_GAMEPLAY_ITEM3:
			case BUTTON_TYPE_GAMEPLAY_ITEM4:
				Sound.playSE(24, 0, 10);
				curButton[id].setbuttonST(0);
				return true;

			// Any other button, including OPEN_BEGINGAME, only clicks and takes the pressed look;
			// its action waits for the matching up event.
			default:
				Sound.playSE(24, 0, 10);
				curButton[id].setbuttonST(0);

			}
			break;
		case MOTION_MOVE:
			break;
		case MOTION_UP://弹起
			switch (curButton[id].buttonType) {
			// These types already acted on touch-down, so lifting the finger must not change their
			// state again.
			case BUTTON_TYPE_MIDMENU_MUSIC:
			case BUTTON_TYPE_MIDMENU_SE:
			case BUTTON_TYPE_OPEN_MUSIC:
			case BUTTON_TYPE_OPEN_SE:
			case BUTTON_TYPE_STARTGAME_ITEM1:
			case BUTTON_TYPE_STARTGAME_ITEM2:
			case BUTTON_TYPE_STARTGAME_ITEM3:
			case BUTTON_TYPE_STARTGAME_ITEM4:
			case BUTTON_TYPE_STARTGAME_ITEM5:
			case BUTTON_TYPE_STARTGAME_ITEM6:
			case BUTTON_TYPE_STARTGAME_ITEM7:
			case BUTTON_TYPE_GAMEPLAY_ITEMBG:
				break;

			case BUTTON_TYPE_MIDMENU_CONTINUE:
				Engine.me.sourceManager(Engine.SM_MIDMENU_PLAY, (byte) 7);
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_MIDMENU_EXITGAME:
				UI.changeTo();
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_OPEN_BEGINGAME: // 开始游戏
				Engine.gamemode = Engine.GAMEMODE_DEFAULT;
				Engine.me.sourceManager(Engine.SM_OPEN_SELECTMAP, (byte) 36);
				Game.setST((byte) 1);
				Sound.playSE(44, 0, 10);

				Sound.playBGM(51, -1);
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_OPEN_MORE:
				curButton[id].setbuttonST(2);
				Game.msg.toMore();
				break;

			case BUTTON_TYPE_OPEN_SETUP:
				// 展开或收起设置子按钮
				if (!isShowPlayItem) {
					if (curButton[id].buttonState == 0) {
						curButton[id].buttonState = 2;
						for (int i = 0; i < curButton.length; i++) {
							if (curButton[i].buttonType <= BUTTON_TYPE_OPEN_SE
									&& curButton[i].buttonType >= BUTTON_TYPE_OPEN_HELP
									&& !curButton[i].moveLeft && !curButton[i].moveRight) {
								curButton[i].moveLeft = true;
							}
						}
					} else {
						for (int i = 0; i < curButton.length; i++) {
							if (curButton[i].buttonType <= BUTTON_TYPE_OPEN_SE
									&& curButton[i].buttonType >= BUTTON_TYPE_OPEN_HELP
									&& !curButton[i].moveLeft && !curButton[i].moveRight) {
								curButton[i].moveRight = true;
							}
						}
						curButton[id].buttonState = 0;
					}
				}
				break;

			case BUTTON_TYPE_OPEN_HELP:
				// Help and About ignore taps while the settings fan is sliding.
				if (!isShowPlayItem) {
					Engine.me.sourceManager(Engine.SM_OPEN_HELP, (byte) 5);
					curButton[id].setbuttonST(2);
				}
				break;

			case BUTTON_TYPE_OPEN_ABOUT:
				if (!isShowPlayItem) {
					Engine.me.sourceManager(Engine.SM_OPEN_ABOUT, (byte) 6);
					curButton[id].setbuttonST(2);
				}
				break;

			case BUTTON_TYPE_STARTGAME_BEGINGAME:
				// 星数限制分支目前未启用
				int startMode = 0;
				// startMode is 0 here, so this branch runs and ends the case. The star-count code
				// after it is not reached.
				if (startMode == 0) {
					isSendSms = false;
					isCon = false;
					// On rank 2, when SMS.smsData[0] is 0, starting the level is diverted. Under
					// the isYD flag it opens send state 0; otherwise it loads the D_SMSTWO images
					// and rebuilds the buttons from map_pointer for status 32.
					if (Engine.gameRank == 2 && SMS.smsData[0] == 0) {
						if (Engine.isYD) {
							Game.sendSta = 21;
							Game.msg.toSendState(0);
							break;
						}
						UI.sms2Index = 0;
						Tools.loadImages(Tools.D_SMSTWO);
						initButton(gameButton.map_pointer, (short) 10000);
						Game.setST((byte) 32);
						break;
					}
					// A life is spent on start, but lives reset to lifeMax while SMS.smsData[0] is 0.
					gameData.life--;
					if (SMS.smsData[0] == 0) {
						gameData.life = gameData.lifeMax;
					}
					Engine.gamemode = Engine.GAMEMODE_DEFAULT;
					UI.changeTo();
					Sound.playSE(46, 0, 10);
					curButton[id].setbuttonST(2);
					break;
				}
				if (isSendSms) {
					isCon = false;
					isSendSms = false;
					break;
				}
				Achieve.getAllStar();
				if (Achieve.getStar < Engine.gameRank + 20) {
					Game.setSpInfo(204, Engine.gameRank + 20, false);
					isSendSms = true;
					isCon = true;
					break;
				}
				if (!isCon) {
					gameData.life--;
					Engine.gamemode = Engine.GAMEMODE_DEFAULT;
					UI.changeTo();
					curButton[id].setbuttonST(2);
				}
				break;

			case BUTTON_TYPE_STARTGAME_RETURN:
				Engine.gamemode = Engine.GAMEMODE_DEFAULT;
				Engine.me.sourceManager(Engine.SM_STARTRANK_MAP, (byte) 20);
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_VICTORY_RETURN:
				UI.victoryIndex = 70;
				// Scoring above the rank's third star threshold sets Achieve.first3Star to 3.
				if (gameData.gameScore > rankData.rankStarScore[Engine.gameRank][2]) {
					Achieve.first3Star = 3;
				}

				// Passing a rank with a pass value above 1 refunds a life, capped at lifeMax.
				if (rankData.rankPassData[Engine.gameRank] > 1 && gameData.life < gameData.lifeMax) {
					gameData.life++;
				}

				System.out.println("Engine.gameRank:" + Engine.gameRank);
				// Winning rank 81 after it has been passed jumps to status 16 and returns before
				// the usual screen change.
				if (rankData.rankPassData[81] > 0) {
					if (Engine.gameRank == 81) {
						System.out.println("\u901a\u5173\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
						Game.setST((byte) 16);
						return true;
					}
				}

				UI.changeTo();
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_GAMEPLAY_ITEM2:
			case BUTTON_TYPE_GAMEPLAY_ITEM5:
			case BUTTON_TYPE_GAMEPLAY_ITEM6:
			case BUTTON_TYPE_GAMEPLAY_ITEM7:
				// Example: ITEM5 gives 28-24 = 4, so Item.delItemNum(4) takes one of item 4. The
				// recursive down event at (285, 443) lands inside the ITEMBG box (260..360,
				// 433..533) and below every item box (350..394). The handle is then in state 0, so
				// the tray closes after each use.
				int temp = curButton[id].buttonType - BUTTON_TYPE_GAMEPLAY_ITEM1;

				Item.delItemNum(temp);
				curButton[id].setbuttonST(2);
				button_Event(285, 443, MOTION_DOWN);
				return true;

			case BUTTON_TYPE_HELP_RETURN:
				Engine.me.sourceManager(Engine.SM_HELP_OPEN, (byte) 2);
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_MAP_ACHIEVE: // 成就按钮
				// The achievement screen is only reachable once rank 1 has been passed, matching
				// when paint shows the icon.
				if (rankData.rankPassData[1] > 0) {
					UI.changeTo();
					UI.changeIndex2 = 1;
				}
				break;

			case BUTTON_TYPE_ACHIEVE_EXIT:
				// Exit is refused while Achieve.mustTouchAllGetButton is set; ACHIEVE_GET clears
				// that flag.
				if (!Achieve.mustTouchAllGetButton) {

					UI.changeTo();
					UI.changeIndex2 = 2;
					Achieve.isShowAchiExit = false;
					curButton[id].setbuttonST(2);
				}
				break;

			case BUTTON_TYPE_SMS_EXIT:
				// Larger screens switch back to the map in place: they release the SMS images,
				// rebuild the map buttons at layer 12000 and set status 20. Small screens go
				// through sourceManager instead.
				if (!Engine.isSmallScreen) {
					Tools.removeImageGroup(Tools.D_SMS);
					gameButton.initButton(gameButton.map_pointer, (short) 12000);
					Game.setST((byte) 20);
				} else {
					Engine.me.sourceManager(Engine.SM_SMS_MAP, (byte) 20);
				}
				curButton[id].setbuttonST(2);

				break;

			case BUTTON_TYPE_SIGN_EXIT:
				System.out.println("1111111111111111111111111111");
				// When rank 1 has not been passed, an arrow effect is added at the touch point.
				// The sign record is saved before leaving.
				if (rankData.rankPassData[1] == 0) {
					Effect.addArrowMoveEff(x, y, 20010);
				}
				Record.writeDB(0, 0);
				if (!Engine.isSmallScreen) {
					Game.setST((byte) 20);
					gameButton.initButton(gameButton.map_pointer, (short) 10000);
				} else {
					Engine.me.sourceManager(Engine.SM_SIGN_MAP, (byte) 20);
				}
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_MAP_SIGN: // 日期签到
				// 在第三颗星才可以看的到
				if (rankData.rankPassData[2] > 0) {

					// First use stores today's day, month and year as the initial sign date. Any
					// value of -1 means the field has not been recorded yet.
					if (Sign.signDay_one == -1) {

						Sign.signDay_one = Sign.getDay();
					}
					if (Sign.signMonth_one == -1) {
						Sign.signMonth_one = Sign.getMonth();
					}
					if (Sign.signYear_one == -1) {

						Sign.signYear_one = Sign.getYear();
					}

					if (Sign.signCurMonth == -1) {
						Sign.signCurMonth = Sign.getMonth();
					}

					// 月份不一样 ，清空签到记录
					if (Sign.getMonth() - Sign.signCurMonth != 0) {
						Sign.signCurMonth = Sign.getMonth();
						Sign.initSignPer2();
					}

					Sign.getUnSignDayNum(); // 算出还差多少天

					// 今天是否签到？
					int day = Sign.getDay();

					// Below rank 3, today's record decides what the sign screen shows: the sign
					// button when today is unsigned (0), or the exit button when it is signed (1).
					if (Engine.gameRank < 3 && Sign.perSignData[day] == 0) {
						Sign.isShowSign = true;
						Sign.isShowExit = false;
					}
					if (Engine.gameRank < 3 && Sign.perSignData[day] == 1) {
						Sign.isShowSign = false;
						Sign.isShowExit = true;
					}

					// Both screen sizes switch to status 31 with the sign buttons at layer 12000.
					// Small screens go through sourceManager, and larger screens load the sign
					// images directly.
					if (Engine.isSmallScreen) {
						Engine.me.sourceManager(Engine.SM_MAP_SIGN, (byte) 31);
						gameButton.initButton(gameButton.sign_pointer, (short) 12000);
					} else {
						Tools.loadImages(Tools.D_SIGNIN);
						Game.setST((byte) 31);
						gameButton.initButton(gameButton.sign_pointer, (short) 12000);
					}
				}
				break;

			case BUTTON_TYPE_MAP_OPEN:
				UI.changeTo();
				UI.changeIndex2 = 0;
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_ACHIEVE_GET:
				// Claims every achievement whose achieveIsGet entry is 1, counting the claims.
				// With none to claim, message 203 is shown. Either way exit is unlocked
				// afterwards.
				int num = 0;
				for (int i = 0; i < Achieve.achieveIsGet.length; i++) {
					if (Achieve.achieveIsGet[i] == 1) {
						Achieve.getReward(i);
						num++;
					}
				}
				if (num == 0) {
					Game.setSpInfo(203, 0, false);
				}
				Achieve.isShowAllGet = true;
				Sound.playSE(29, 0, 5);

				Achieve.isShowAchiExit = true;
				Achieve.mustTouchAllGetButton = false;
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_SMS_BUYGOLD1:
			case BUTTON_TYPE_SMS_BUYGOLD2:
			case BUTTON_TYPE_SMS_BUYGOLD3:

				// Example: BUYGOLD2 gives temp 1, so the purchase send state is 2 under the isQQ
				// flag and 3 otherwise. Game.sendSta records the current status before the send
				// screen opens.
				temp = curButton[id].buttonType - BUTTON_TYPE_SMS_BUYGOLD1;

				Game.sendSta = Game.gameStatus;
				if (Engine.isQQ) {
					Game.msg.toSendState(temp + 1);
				} else {
					Game.msg.toSendState(temp + 2);
				}

				break;

			case BUTTON_TYPE_SMS_BUYGOLD4:
				Game.sendSta = Game.gameStatus;
				Game.msg.toSendState(1);
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_SMS_BUYGEM1:
			case BUTTON_TYPE_SMS_BUYGEM2:
			case BUTTON_TYPE_SMS_BUYGEM3:

				// Gem tiers 1..3 use send states 2..4 under the isQQ flag and 6..8 otherwise.
				temp = curButton[id].buttonType - BUTTON_TYPE_SMS_BUYGEM1;

				Game.sendSta = Game.gameStatus;
				if (Engine.isQQ) {
					Game.msg.toSendState(temp + 2);
				} else {
					Game.msg.toSendState(temp + 6);
				}
				break;

			case BUTTON_TYPE_SMS_BUYGEM4:
				Game.sendSta = Game.gameStatus;
				Game.msg.toSendState(5);
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_SIGN_SIGN:

				// 记录登录天数
				int tempDay = Sign.getDay();

				// Signing only counts once per day; a second tap on a signed day just restores the
				// button state.
				if (Sign.perSignData[tempDay] == 0) {
					Sign.perSignData[tempDay] = 1; // 设置该天签到
					Sign.signDayNum++; // 记录签到累计天数
					Sign.getUnSignDayNum(); // 算出还差多少天

					Sound.playSE(24, 0, 10);
					// Reward tiers unlock when the running total passes 1, 6, 14 and 27 signed
					// days. Each tier is paid once, tracked by its perSignReward flag. The top
					// tier also calls Sign.initSignPer.
					if (Sign.signDayNum > 1 && Sign.perSignReward[0] == 0) {
						Sign.perSignReward[0] = 1;
						gameData.gold += 3000;
						Item.item[Item.ITEM_瞄准线]++;
						Game.setSpInfo(Item.ITEM_金币, 3000, false);
						Game.setSpInfo(Item.ITEM_瞄准线, 1, false);
						Sound.playSE(24, 0, 10);
					}

					if (Sign.signDayNum > 6 && Sign.perSignReward[1] == 0) {
						Sign.perSignReward[1] = 1;
						gameData.gold += 5000;
						Item.item[Item.ITEM_瞄准线] += 2;
						Item.item[Item.ITEM_炸弹泡泡] += 2;
						Game.setSpInfo(Item.ITEM_金币, 5000, false);
						Game.setSpInfo(Item.ITEM_瞄准线, 2, false);
						Game.setSpInfo(Item.ITEM_炸弹泡泡, 2, false);
						Sound.playSE(24, 0, 10);
					}

					if (Sign.signDayNum > 14 && Sign.perSignReward[2] == 0) {
						Sign.perSignReward[2] = 1;
						Item.item[Item.ITEM_瞄准线] += 3;
						Item.item[Item.ITEM_炸弹泡泡] += 2;
						gameData.gold += 10000;
						Game.setSpInfo(Item.ITEM_金币, 10000, false);
						Game.setSpInfo(Item.ITEM_瞄准线, 3, false);
						Game.setSpInfo(Item.ITEM_炸弹泡泡, 2, false);
						Sound.playSE(24, 0, 10);
					}

					if (Sign.signDayNum > 27 && Sign.perSignReward[3] == 0) {
						Sign.perSignReward[3] = 1;
						Item.item[Item.ITEM_瞄准线] += 5;
						Item.item[Item.ITEM_火箭泡泡] += 5;
						Item.item[Item.ITEM_七彩球] += 5;
						gameData.gold += 15000;
						Game.setSpInfo(Item.ITEM_金币, 15000, false);
						Game.setSpInfo(Item.ITEM_瞄准线, 5, false);
						Game.setSpInfo(Item.ITEM_火箭泡泡, 5, false);
						Game.setSpInfo(Item.ITEM_七彩球, 5, false);
						Sound.playSE(24, 0, 10);
						Sign.initSignPer();
					}
					if (Engine.gameRank < 3) {
						Sign.isShowSign = false;
						Sign.isShowExit = true;
					}
					Record.writeDB(0, 0);

					// 提示距下一档奖励还差的天数
					int tempnum = 0;
					// The next tier is the first unpaid one, or 0 when all are paid. Example: on
					// the third signed day tier 0 is paid, so tempnum is 1. Message 102 then
					// reports 7-3 = 4 days to go.
					for (int i = 0; i < Sign.perSignReward.length; i++) {
						if (Sign.perSignReward[i] == 0) {
							tempnum = i;
							break;
						}
					}
					Game.setSpInfo(101 + tempnum, new int[] { 2, 7, 15, 28 }[tempnum]
							- Sign.signDayNum, false);

				}

				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_FALUE_BUY:

				// A positive Engine.fireNum resumes play directly. Otherwise, under the isYD flag,
				// purchase state 5 opens. Without that flag, 8 gems buy 10 and resume; too few
				// gems open the gem purchase (state 2 under isQQ, 5 otherwise) and set
				// Game.buyGemLast_sta to 1.
				if (Engine.fireNum > 0) {
					System.out.println("继续游戏" + Engine.fireNum);
					Engine.me.sourceManager(Engine.SM_FAILUE_PLAY, (byte) 7);
				} else {
					if (Engine.isYD) {
						Game.msg.toSendState(5);
					} else {
						if (gameData.gem >= 8) {
							gameData.gem -= 8;
							Engine.fireNum = 10;
							Game.setSpInfo(200, 0, false);
							Engine.me.sourceManager(Engine.SM_FAILUE_PLAY, (byte) 7);
						} else {

							Game.buyGemLast_sta = 1;
							Game.sendSta = Game.gameStatus;
							if (Engine.isQQ) {
								Game.msg.toSendState(2);
							} else {
								Game.msg.toSendState(5);
							}
						}
					}

				}

				Sound.playSE(49, 0, 10);

				curButton[id].setbuttonST(2);
				break;

			// Leaves the failure screen without restoring this button's state.
			case BUTTON_TYPE_FALUE_EXIT:
				UI.changeTo();
				Sound.playSE(49, 0, 10);
				break;

			case BUTTON_TYPE_SELECTMAP_EXIT:

				Engine.me.sourceManager(Engine.SM_SELECTMAP_OPEN, (byte) 2);
				curButton[id].setbuttonST(2);
				break;

			case BUTTON_TYPE_OPEN_EXITGAME: // 退出游戏
				// Resets the state before exiting because exitGame is the last call made.
				curButton[id].setbuttonST(2);
				Tools.tools.exitGame();
				break;

			default:
				curButton[id].setbuttonST(2);
				break;
			}
			break;
		}
		return true;
	}

}
