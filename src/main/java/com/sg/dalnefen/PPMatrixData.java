package com.sg.dalnefen;

import java.util.Vector;

/**
 * 泡泡矩阵 (game mode 0): a hex grid of matrix_height rows by matrix_width cells. Odd rows sit half
 * a cell (14 px) right of even rows, which is the neighbour rule of Sprite.bombPP. Cells are 28
 * apart across and 24 down, placed so the fulcrum cell (row_fulcrum, col_fulcrum) is centred at
 * the x, y given to createMatrix.
 * ppMatrix and changeMatrix hold [row][col] = {x, y, sprite id or -1}; in mode 0 they stay equal.
 */
public class PPMatrixData {
	static final int CELL_W = 28;// 横向间距
	static final int CELL_H = 24;// 纵向间距
	static final int SLIDE_H = 240;// 开局矩阵滑入的距离
	static final int SLIDE_V = 12;// 每帧滑入的像素

	static double[][][] ppMatrix;
	static double[][][] changeMatrix;
	static int matrix_width;// 列数
	static int matrix_height;// 行数
	static int row_fulcrum;
	static int col_fulcrum;

	static boolean isMoveEnd = false;// 开局滑入是否结束
	static boolean openMoveTrack = false;// 瞄准线道具是否开启

	static double hitX, hitY;// 最后一次落定的撞击点
	static double fireX, fireY, fireVx, fireVy;// 最后一次发射或反弹的点和速度

	static Vector moveTrack = new Vector();// 瞄准线的折点 double[]{x, y}
	static double trackEndX = -1, trackEndY = -1;// 瞄准线预计落定的格子中心

	static int moveOffY = 0;// 滑入时的纵向偏移
	static boolean rainbowHit = false;// 七彩泡泡依次搜索各色时是否消除过

	/**
	 * Builds both matrices with every cell empty.
	 */
	public static void createMatrix(int rows, int cols, int rowF, int colF, int x, int y) {
		matrix_height = rows;
		matrix_width = cols;
		row_fulcrum = rowF;
		col_fulcrum = colF;
		ppMatrix = new double[rows][cols][3];
		changeMatrix = new double[rows][cols][3];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// Odd rows sit 14 px right of even rows, and the rowF % 2 term keeps the fulcrum
				// cell exactly at x. With rowF 0, colF 5 and x 160, row 0 col 0 is at 20, row 1
				// col 0 at 34, and row 3 is 72 below y.
				double cx = x + (j - colF) * CELL_W + (i % 2 - rowF % 2) * (CELL_W / 2);
				double cy = y + (i - rowF) * CELL_H;
				ppMatrix[i][j][0] = changeMatrix[i][j][0] = cx;
				ppMatrix[i][j][1] = changeMatrix[i][j][1] = cy;
				ppMatrix[i][j][2] = changeMatrix[i][j][2] = -1;
			}
		}
		moveTrack.removeAllElements();
	}

	static boolean inMatrix(int row, int col) {
		return changeMatrix != null && row >= 0 && row < matrix_height && col >= 0
				&& col < matrix_width;
	}

	/**
	 * Puts a sprite id (or -1 to clear) in a cell. A sprite put on a cell that already holds
	 * another bubble (Sprite's wall and "occupied" corrections can pick one) goes to the free cell
	 * nearest its current x, y instead, and the sprite's row, col and snapped position follow the
	 * cell it really got.
	 */
	public static void setMatrixData(int id, int row, int col) {
		if (!inMatrix(row, col))
			return;
		if (id >= 0) {
			Sprite s = Engine.sprite[id];
			// When no cell is free, the sprite keeps the requested cell.
			int old = (int) changeMatrix[row][col][2];
			if (old >= 0 && old != id) {
				int[] free = getNearFreeCell(s.x, s.y);
				if (free != null) {
					row = free[0];
					col = free[1];
				}
			}
			s.row = row;
			s.col = col;
			s.correctX = changeMatrix[row][col][0];
			s.correctY = changeMatrix[row][col][1];
		}
		// Both matrices are written together so they stay equal.
		ppMatrix[row][col][2] = id;
		changeMatrix[row][col][2] = id;
	}

	/**
	 * 离(x, y)最近的空格子，没有则返回null
	 */
	static int[] getNearFreeCell(double x, double y) {
		int[] best = null;
		double bestD = Double.MAX_VALUE;
		for (int i = 0; i < matrix_height; i++) {
			for (int j = 0; j < matrix_width; j++) {
				if (changeMatrix[i][j][2] == -1) {
					double dx = changeMatrix[i][j][0] - x;
					double dy = changeMatrix[i][j][1] - y;
					if (dx * dx + dy * dy < bestD) {
						bestD = dx * dx + dy * dy;
						best = new int[] { i, j };
					}
				}
			}
		}
		return best;
	}

	/**
	 * Clears every cell that holds this sprite id (does nothing for a sprite not in the grid).
	 */
	public static void setDropMatrixData(int id) {
		if (changeMatrix == null)
			return;
		for (int i = 0; i < matrix_height; i++) {
			for (int j = 0; j < matrix_width; j++) {
				if ((int) changeMatrix[i][j][2] == id) {
					changeMatrix[i][j][2] = -1;
					ppMatrix[i][j][2] = -1;
				}
			}
		}
	}

	/**
	 * {row, col} of the cell whose centre is nearest to the point, or {-1, -1} when the point lies
	 * outside the grid's box (half a cell around the outer centres).
	 */
	public static int[] matrix_CountPos(double x, double y) {
		if (changeMatrix == null)
			return new int[] { -1, -1 };
		// Even and odd rows start 14 px apart, so the left and right edges take the outer centres
		// of both row 0 and row 1. With the layout above and 11 columns, the box spans x 6 to 328.
		double top = changeMatrix[0][0][1] - CELL_H / 2;
		double bottom = changeMatrix[matrix_height - 1][0][1] + CELL_H / 2;
		double left = changeMatrix[0][0][0];
		double right = changeMatrix[0][matrix_width - 1][0];
		if (matrix_height > 1) {
			left = Math.min(left, changeMatrix[1][0][0]);
			right = Math.max(right, changeMatrix[1][matrix_width - 1][0]);
		}
		left -= CELL_W / 2;
		right += CELL_W / 2;
		if (y < top || y > bottom || x < left || x > right)
			return new int[] { -1, -1 };

		// Finds the nearest row by height, and also tries the rows on either side because hex
		// cells interleave. Each row rounds its column from its own first centre, then clamps it.
		int r0 = (int) Math.round((y - changeMatrix[0][0][1]) / CELL_H);
		int[] best = { -1, -1 };
		double bestD = Double.MAX_VALUE;
		for (int i = r0 - 1; i <= r0 + 1; i++) {
			if (i < 0 || i >= matrix_height)
				continue;
			int j = (int) Math.round((x - changeMatrix[i][0][0]) / CELL_W);
			j = Math.max(0, Math.min(matrix_width - 1, j));
			double dx = x - changeMatrix[i][j][0];
			double dy = y - changeMatrix[i][j][1];
			if (dx * dx + dy * dy < bestD) {
				bestD = dx * dx + dy * dy;
				best[0] = i;
				best[1] = j;
			}
		}
		return best;
	}

	/**
	 * The six neighbours of a cell, in the order of Sprite.bombPP; cells outside the grid come
	 * back as {-1, -1}.
	 */
	static int[][] getNeighbours(int row, int col) {
		int s = row % 2 == 0 ? -1 : 0;// 偶数行上下两格为 col-1、col，奇数行为 col、col+1
		int[][] n = { { row - 1, col + s }, { row - 1, col + s + 1 }, { row, col - 1 },
				{ row, col + 1 }, { row + 1, col + s }, { row + 1, col + s + 1 } };
		for (int i = 0; i < n.length; i++) {
			if (!inMatrix(n[i][0], n[i][1])) {
				n[i][0] = -1;
				n[i][1] = -1;
			}
		}
		return n;
	}

	/**
	 * True when the ball at x, y touches a bubble in one of the cell's neighbours (centres closer
	 * than 2R - 4 + n), or when the cell is in row 0.
	 */
	public static boolean isHave(int row, int col, double x, double y, int n) {
		// Row 0 always counts as touching, which lets a shot stick to the top.
		if (row == 0)
			return true;
		// n widens the reach; the aim line passes 0.
		double d = Sprite.R * 2 - 4 + n;
		int[][] nb = getNeighbours(row, col);
		for (int i = 0; i < nb.length; i++) {
			if (nb[i][0] == -1)
				continue;
			if (changeMatrix[nb[i][0]][nb[i][1]][2] >= 0) {
				double dx = x - changeMatrix[nb[i][0]][nb[i][1]][0];
				double dy = y - changeMatrix[nb[i][0]][nb[i][1]][1];
				if (dx * dx + dy * dy < d * d)
					return true;
			}
		}
		return false;
	}

	/**
	 * 模型对应的颜色 0-5，特殊泡泡返回-1
	 */
	static int getColour(int modle) {
		// Each colour block maps back to 0-5; for example, model 20 gives 2. Any other model,
		// special bubbles included, gives -1.
		if (modle >= 0 && modle <= 5)
			return modle;
		if (modle >= 12 && modle <= 17)
			return modle - 12;
		if (modle >= 18 && modle <= 23)
			return modle - 18;
		if (modle >= 28 && modle <= 33)
			return modle - 28;
		return -1;
	}

	/**
	 * Resolves a shot that has settled at (row, col). The cell's bubble and every connected
	 * bubble of the same colour pop (ST_DEAD) when there are 3 or more of them; then bubbles no
	 * longer hanging from row 0 drop. A rainbow shot is called once per colour 0..6 and is
	 * settled on the last call. A bomb (already resolved by bombPP) and a rocket (cleared here)
	 * only drop what lost its hold.
	 */
	public static void search(int row, int col, int colour, int shotModel) {
		if (!inMatrix(row, col))
			return;
		if (shotModel == Sprite.modle_爆炸泡泡 || shotModel == Sprite.modle_火箭泡泡) {
			if (shotModel == Sprite.modle_火箭泡泡)
				setMatrixData(-1, row, col);
			markAllCellIsConnect();
			setAllNoConnectPP_DROP();
			return;
		}
		boolean isRainbow = shotModel == Sprite.modle_七彩泡泡;
		// A rainbow shot calls this with colour 0..6. Call 0 resets rainbowHit, and calls 0..5
		// only pop and return. Call 6 pops nothing, because getColour(6) is -1, and it settles on
		// whether any earlier call popped.
		if (isRainbow && colour == 0)
			rainbowHit = false;

		int popNum = popGroup(row, col, getColour(colour));
		if (isRainbow) {
			if (popNum > 0)
				rainbowHit = true;
			if (colour < 6)
				return;
			popNum = rainbowHit ? 1 : 0;
		}

		if (popNum > 0) {
			markAllCellIsConnect();
			setAllNoConnectPP_DROP();
			// Combo counts consecutive popping shots, and a shot that pops nothing resets it. The
			// combo score is placed 50 left of and 30 above the cell, kept in x 0..180 and y 40 or
			// more: a cell at 300, 50 gives 180, 40.
			Engine.comboNum++;
			if (Engine.comboNum >= 2) {
				int cx = (int) changeMatrix[row][col][0];
				int cy = (int) changeMatrix[row][col][1];
				Engine.addComboScore(Engine.comboNum, Math.max(0, Math.min(cx - 50, 180)),
						Math.max(40, cy - 30));
			}
			if (Engine.comboNum >= 3)
				Engine.me.addMaoQiu();
			// The sound is 16 to 20 by combo, capped at 20, and 15 when nothing pops.
			Sound.playSE(15 + Math.min(Engine.comboNum, 5), 0, 2);
		} else {
			Engine.comboNum = 0;
			Engine.me.delMaoQiu();
			Sound.playSE(15, 0, 2);
		}
	}

	/**
	 * Pops the group of that colour around (row, col), counting the start cell as the shot
	 * whatever it holds. Returns how many bubbles popped (0 when the group is under 3).
	 */
	static int popGroup(int row, int col, int c) {
		if (c < 0)
			return 0;
		boolean[][] mark = new boolean[matrix_height][matrix_width];
		Vector group = new Vector();
		// The start cell joins as the shot whatever it holds, so two same-coloured neighbours plus
		// the shot make the 3 needed.
		mark[row][col] = true;
		group.addElement(new int[] { row, col });
		for (int k = 0; k < group.size(); k++) {
			int[] cell = (int[]) group.elementAt(k);
			int[][] nb = getNeighbours(cell[0], cell[1]);
			for (int i = 0; i < nb.length; i++) {
				int r = nb[i][0], cc = nb[i][1];
				if (r == -1 || mark[r][cc])
					continue;
				int id = (int) changeMatrix[r][cc][2];
				// Special bubbles give -1 and never match, since c is 0 or more here.
				if (id >= 0 && getColour(Engine.sprite[id].modle) == c) {
					mark[r][cc] = true;
					group.addElement(new int[] { r, cc });
				}
			}
		}
		if (group.size() < 3)
			return 0;
		int num = 0;
		for (int k = 0; k < group.size(); k++) {
			int[] cell = (int[]) group.elementAt(k);
			int id = (int) changeMatrix[cell[0]][cell[1]][2];
			if (id < 0)
				continue;
			Sprite s = Engine.sprite[id];
			// ST_DEAD is the free-slot state that spriteRun skips, so the pop's effect and score
			// are added here, as bombPP does
			Effect.addEffect((int) s.x, (int) s.y, 2, 0, 2000);
			Ball.addScore(10, (int) s.x, (int) s.y);
			// 金币泡泡被消除时飞金币
			if (s.modle >= Sprite.modle_金币1 && s.modle <= Sprite.modle_金币2)
				Effect.addGoldeff((int) s.x, (int) s.y, 12000);
			s.setSta(Sprite.ST_DEAD);
			// The cell is cleared as its bubble pops, so the connection pass that follows sees the
			// hole.
			setMatrixData(-1, cell[0], cell[1]);
			num++;
		}
		return num;
	}

	/**
	 * Sets isConnect on every bubble reached from row 0 through occupied cells, false on the
	 * rest of the grid.
	 */
	public static void markAllCellIsConnect() {
		if (changeMatrix == null)
			return;
		Vector open = new Vector();
		boolean[][] mark = new boolean[matrix_height][matrix_width];
		for (int i = 0; i < matrix_height; i++) {
			for (int j = 0; j < matrix_width; j++) {
				int id = (int) changeMatrix[i][j][2];
				if (id >= 0) {
					// Every bubble is first marked loose; the flood from row 0 then marks what
					// still hangs.
					Engine.sprite[id].isConnect = false;
					if (i == 0) {
						mark[i][j] = true;
						open.addElement(new int[] { i, j });
					}
				}
			}
		}
		for (int k = 0; k < open.size(); k++) {
			int[] cell = (int[]) open.elementAt(k);
			Engine.sprite[(int) changeMatrix[cell[0]][cell[1]][2]].isConnect = true;
			int[][] nb = getNeighbours(cell[0], cell[1]);
			for (int i = 0; i < nb.length; i++) {
				int r = nb[i][0], c = nb[i][1];
				if (r != -1 && !mark[r][c] && changeMatrix[r][c][2] >= 0) {
					mark[r][c] = true;
					open.addElement(new int[] { r, c });
				}
			}
		}
	}

	/**
	 * Every grid bubble not marked isConnect leaves the grid and drops (ST_DROP, which turns it
	 * into a falling Ball).
	 */
	public static void setAllNoConnectPP_DROP() {
		if (changeMatrix == null)
			return;
		for (int i = 0; i < matrix_height; i++) {
			for (int j = 0; j < matrix_width; j++) {
				int id = (int) changeMatrix[i][j][2];
				if (id >= 0 && !Engine.sprite[id].isConnect) {
					setDropMatrixData(id);
					Engine.sprite[id].setSta(Sprite.ST_DROP);
				}
			}
		}
	}

	/**
	 * 矩阵中剩余的泡泡数
	 */
	public static int getPassRank() {
		if (changeMatrix == null)
			return 0;
		int num = 0;
		for (int i = 0; i < matrix_height; i++) {
			for (int j = 0; j < matrix_width; j++) {
				if (changeMatrix[i][j][2] >= 0)
					num++;
			}
		}
		return num;
	}

	/**
	 * 溅开：pushes each neighbour's splash offset v pixels away from the cell.
	 */
	public static void setV(int row, int col, int v) {
		if (!inMatrix(row, col))
			return;
		int[][] nb = getNeighbours(row, col);
		for (int i = 0; i < nb.length; i++) {
			if (nb[i][0] == -1)
				continue;
			int id = (int) changeMatrix[nb[i][0]][nb[i][1]][2];
			if (id >= 0) {
				double dx = changeMatrix[nb[i][0]][nb[i][1]][0] - changeMatrix[row][col][0];
				double dy = changeMatrix[nb[i][0]][nb[i][1]][1] - changeMatrix[row][col][1];
				// len is never 0: neighbour centres are 28 apart within a row and about 27.8
				// (√(14² + 24²)) apart across rows.
				double len = Math.sqrt(dx * dx + dy * dy);
				Engine.sprite[id].jyvx = dx / len * v;
				Engine.sprite[id].jyvy = dy / len * v;
			}
		}
	}

	public static void setHitPos(double x, double y) {
		hitX = x;
		hitY = y;
	}

	public static void setFirePos(double x, double y, double vx, double vy) {
		fireX = x;
		fireY = y;
		fireVx = vx;
		fireVy = vy;
	}

	/**
	 * 清除瞄准线
	 */
	public static void initMoveTrack() {
		moveTrack.removeAllElements();
		trackEndX = -1;
		trackEndY = -1;
	}

	/**
	 * Traces a shot from x, y moving vx, vy a frame the way Sprite.spriteMove does (10 sub-steps,
	 * side walls at R and 320 - R) until it would settle, keeping the start, each bounce and the
	 * end as the aim line, and the cell it would settle in with Sprite's wall correction.
	 */
	public static void getMoveTrack(double x, double y, double vx, double vy) {
		initMoveTrack();
		if (changeMatrix == null || (vx == 0 && vy == 0))
			return;
		// Ten sub-steps of a tenth of the velocity per frame. The 3000 sub-steps cap the trace at
		// 300 frames.
		double tvx = vx / 10, tvy = vy / 10;
		moveTrack.addElement(new double[] { x, y });
		for (int i = 0; i < 3000; i++) {
			// The wall check comes before the step, and each bounce point is kept as a corner of
			// the line.
			if (x < Sprite.R || x > 320 - Sprite.R) {
				tvx = -tvx;
				moveTrack.addElement(new double[] { x, y });
			}
			x += tvx;
			y += tvy;
			// The trace gives up once the point is more than 20 px above the top or 50 px below
			// 533.
			if (y < -20 || y > 583)
				break;
			int[] cell = matrix_CountPos(x, y);
			if (cell[0] == -1)
				continue;
			// In the default mode any point over row 0 settles; otherwise only contact with a
			// neighbour does.
			if ((cell[0] == 0 && Engine.gamemode == Engine.GAMEMODE_DEFAULT) || isHave(cell[0], cell[1], x, y, 0)) {
				int r = cell[0], c = cell[1];
				// The wall correction moves a cell whose ball would pass 319 or go below 0 one
				// column inward.
				if (changeMatrix[r][c][0] + Sprite.R > 319)
					c--;
				if (changeMatrix[r][c][0] - Sprite.R < 0)
					c++;
				if (changeMatrix[r][c][2] != -1) {
					int[] free = getNearFreeCell(x, y);
					if (free != null) {
						r = free[0];
						c = free[1];
					}
				}
				trackEndX = changeMatrix[r][c][0];
				trackEndY = changeMatrix[r][c][1];
				break;
			}
		}
		// The end point is added even when no cell was found. trackEndX then stays -1, and no
		// ghost ball is drawn.
		moveTrack.addElement(new double[] { x, y });
	}

	/**
	 * Draws the aim line as dots every 12 px, and the shot's ball faintly where it would settle.
	 * Drawn in world positions like the sprites (offX, offY are applied by the drawing itself).
	 */
	public static void drawMoveTrack(int offX, int offY, int layer) {
		if (moveTrack.size() < 2)
			return;
		double rest = 0;
		for (int k = 1; k < moveTrack.size(); k++) {
			double[] a = (double[]) moveTrack.elementAt(k - 1);
			double[] b = (double[]) moveTrack.elementAt(k);
			double len = Math.sqrt((b[0] - a[0]) * (b[0] - a[0]) + (b[1] - a[1]) * (b[1] - a[1]));
			// rest carries the spacing across corners, so dots stay 12 px apart along the whole
			// path. A 30 px segment gets dots at 0, 12 and 24, and the next segment starts at 6.
			double d = rest;
			for (; d < len; d += 12) {
				int px = (int) (a[0] + (b[0] - a[0]) * d / len);
				int py = (int) (a[1] + (b[1] - a[1]) * d / len);
				Tools.addARC(px, py, 4, 4, 0, 360, true, Tools.HCENTER_VCENTER, 0xffffffff, layer);
			}
			rest = d - len;
		}
		int m = Engine.curFirePP_modle;
		if (trackEndX >= 0 && m >= 0 && m < 34) {
			Tools.setAlpha(50);
			// Models sit 8 to a row of 28 px frames, so model 10 is read from 56, 28.
			Tools.addImage(Tools.D_UI, 5, (int) trackEndX + 1, (int) trackEndY + 1, m % 8 * 28,
					m / 8 * 28, 28, 28, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
		}
	}

	/**
	 * 开局滑入: moves the grid's bubbles down SLIDE_V a frame until they sit on their cells, then
	 * sets isMoveEnd. Only mode 0 slides; other modes end at once.
	 */
	public static void matrix_move_run(int mode) {
		if (isMoveEnd)
			return;
		if (mode != Engine.GAMEMODE_DEFAULT) {
			moveOffY = 0;
		} else {
			// Slides from -240 to 0 in steps of 12, which takes 20 frames.
			moveOffY = Math.min(0, moveOffY + SLIDE_V);
		}
		setGridY();
		if (moveOffY == 0)
			isMoveEnd = true;
	}

	/**
	 * Puts the grid's bubbles SLIDE_H above their cells and starts the slide again.
	 */
	public static void initRationData() {
		isMoveEnd = false;
		moveOffY = -SLIDE_H;
		setGridY();
	}

	static void setGridY() {
		if (changeMatrix == null)
			return;
		for (int i = 0; i < matrix_height; i++) {
			for (int j = 0; j < matrix_width; j++) {
				int id = (int) changeMatrix[i][j][2];
				// Only ST_STOP bubbles follow the slide, so popped or falling ones are left alone.
				if (id >= 0 && Engine.sprite[id].curState == Sprite.ST_STOP)
					Engine.sprite[id].y = changeMatrix[i][j][1] + moveOffY;
			}
		}
	}

	/**
	 * 地编：每个格子画一个圈
	 */
	public static void drawmatrix(int layer) {
		if (!mapEdit.edit || changeMatrix == null)
			return;
		for (int i = 0; i < matrix_height; i++) {
			for (int j = 0; j < matrix_width; j++) {
				Tools.addARC((int) changeMatrix[i][j][0], (int) changeMatrix[i][j][1],
						Sprite.R * 2, Sprite.R * 2, 0, 360, false, Tools.HCENTER_VCENTER, 0xff808080, layer);
			}
		}
	}

	/**
	 * 地编：标出支点格子
	 */
	public static void drawStar(int layer) {
		if (!mapEdit.edit || changeMatrix == null)
			return;
		Tools.addARC((int) changeMatrix[row_fulcrum][col_fulcrum][0],
				(int) changeMatrix[row_fulcrum][col_fulcrum][1], 8, 8, 0, 360, true, Tools.HCENTER_VCENTER,
				0xffffff00, layer);
	}
}
