/*
 * One bubble of a grid-based bubble shooter, driven once per frame by run(), which calls move()
 * and then JYMove(). move() is a state machine keyed on curState: setSta switches at once and
 * clears the frame counter index, while setNextSta queues a state that move() applies at its next
 * call. A shot in ST_MOVE advances through spriteMove in ten substeps, and each substep asks
 * moveDataRun whether it has landed. On landing the bubble snaps to a cell, writes its id into
 * PPMatrixData, and enters ST_CORRECT, which resolves matches or the special-bubble effect.
 * Neighbouring bubbles are reached through the shared Engine.sprite array, using the ids stored in
 * slot 2 of PPMatrixData.changeMatrix, where a negative value means an empty cell.
 */
package com.sg.dalnefen;

public class Sprite {
	public static final int DIR_UP = 0;
	public static final int DIR_DOWN = 1;
	public static final int DIR_LEFT = 2;
	public static final int DIR_RIGHT = 3;

	/**
	 * Model codes double as sprite-sheet tiles: paint draws tile column modle % 8 and row modle /
	 * 8, 28 pixels each, so 10 is cut from x 56, y 28.
	 */
	public static final int modle_火箭泡泡 = 9;
	public static final int modle_水滴 = 8;
	public static final int modle_毒紫球 = 12 + 5;
	/**
	 * modle_毒红球 to modle_毒紫球 span 12..17, which is 12 above the models 0..5; ST_INFECT adds 12 and
	 * ST_BROKEN subtracts it back.
	 */
	public static final int modle_毒红球 = 12;
	public static final int modle_爆炸泡泡 = 10;
	public static final int modle_七彩泡泡 = 11;

	public static final int modle_血红球 = 12 + 16;
	public static final int modle_血紫球 = 12 + 21;
	public static final int modle_蜘蛛 = 12 + 13;

	/**
	 * ST_DROP treats the inclusive range 18..23 as coins.
	 */
	public static final int modle_金币1 = 18;
	public static final int modle_金币2 = 23;

	public static final int modle_冰块 = 7;

	/**
	 * States are negative codes, so they never collide with model numbers.
	 */
	public static final int ST_STOP = -1;
	public static final int ST_MOVE = -2;
	public static final int ST_DROP = -5;
	public static final int ST_DEAD = -3;
	public static final int ST_CORRECT = -4;
	public static final int ST_FIRE_READY = -6;
	public static final int ST_JY = -7;
	public static final int ST_SET = -8;
	public static final int ST_BROKEN = -9;
	public static final int ST_INFECT = -10;

	/**
	 * Index of this sprite in Engine.sprite; it is the value written into a grid cell when the
	 * bubble lands.
	 */
	int id;

	int modle;
	int angle;
	int spriteLay;

	int curState = ST_STOP;

	/**
	 * Frame counter within the current state; every state change resets it to 0.
	 */
	int index;
	int curIndex;
	double angleVIndex = 0;
	/**
	 * Radius used for wall bounces, edge snapping and the drawn circle; 2 * 14 = 28 matches the
	 * tile size.
	 */
	static final int R = 14;
	int r;
	double x, y;

	double angleV;

	double vx, vy;
	double v = 20;

	boolean isDead = false;
	boolean isConnect = false;

	int deadMode;

	int row, col;// 所在的行列

	double correctX, correctY;// 校正后的位置

	byte special_prop = -1;
	/**
	 * Pixel offsets added to the drawn position only; JYMove decays them toward 0.
	 */
	double jyvx, jyvy;
	int toDir = -1;

	/**
	 * Pending state; move() adopts it when it differs from curState.
	 */
	int nextSta;

	double L;

	int moveStep = 4;

	/**
	 * Model restored when ST_BROKEN finishes, then reset to -1.
	 */
	int brokenModle;

	boolean isBlank;
	
	/**
	 * Fill colours for models 34 and above, chosen by modle % 6.
	 */
	int[] color = new int[] { 0xff880000, 0xffff0000, 0xff00fe22, 0xff666666,
			0xffaa00aa, 0x00423970, };

	/**
	 * The radius is always R, whatever tempR holds; length is kept in L.
	 */
	Sprite(int tempR, int length, int ID) {
		this.id = ID;
		r = R;

		L = length;

	}

	/**
	 * Switches immediately: curState and nextSta both change, so move() will not reset index a
	 * second time.
	 */
	void setSta(int sta) {
		index = 0;
		nextSta = sta;
		curState = sta;
	}

	void setNextSta(int next) {
		nextSta = next;
	}

	int angleIndex = 0;

	/**
	 * Movement runs before the offset decay, once per frame.
	 */
	void run() {
		
		move();
		JYMove();
	}

	void setCurSquareDead(int me) {
		deadMode = me;
		isDead = true;
		setSta(ST_DEAD);
	}

	/**
	 * Velocity per frame; spriteMove applies it in tenths.
	 */
	void setMove(double vx, double vy) {
		this.vx = vx;
		this.vy = vy;
	}

	/**
	 * Clears the cell and its six offset-hex neighbours, scoring 10 for each occupied one. Even
	 * rows lean left, so for row 2, col 3 the neighbours are (1,2), (1,3), (2,2), (2,4), (3,2),
	 * (3,3). For odd row 1, col 3 the upper pair is (0,3), (0,4).
	 */
	void bombPP(int row, int col) {
		int tempRow = 0, tempCol = 0, tempSquareID;
		tempSquareID = (int) PPMatrixData.changeMatrix[row][col][2];
		// If the centre cell is empty, no neighbour is touched either.
		if (tempSquareID >= 0) {
			Engine.sprite[tempSquareID].setSta(Sprite.ST_DEAD);
			int x = (int) Engine.sprite[tempSquareID].x;
			int y = (int) Engine.sprite[tempSquareID].y;
			Effect.addEffect(x, y, 1, 0, 2000);
			Ball.addScore(10, x, y);
			PPMatrixData.setMatrixData(-1, row, col);

			int id;
			for (int i = 0; i < 6; i++) {
				switch (i) {
				case 0:
					if (row % 2 == 0) {
						tempRow = row - 1;
						tempCol = col - 1;
					} else {
						tempRow = row - 1;
						tempCol = col;
					}
					break;
				case 1:
					if (row % 2 == 0) {
						tempRow = row - 1;
						tempCol = col;
					} else {
						tempRow = row - 1;
						tempCol = col + 1;
					}
					break;
				case 2:
					tempRow = row;
					tempCol = col - 1;
					break;
				case 3:
					tempRow = row;
					tempCol = col + 1;
					break;
				case 4:
					if (row % 2 == 0) {
						tempRow = row + 1;
						tempCol = col - 1;
					} else {
						tempRow = row + 1;
						tempCol = col;
					}
					break;
				case 5:
					if (row % 2 == 0) {
						tempRow = row + 1;
						tempCol = col;
					} else {
						tempRow = row + 1;
						tempCol = col + 1;
					}

					break;
				}
				// Neighbours outside the grid are skipped, so edge cells clear fewer than six.
				if (tempRow >= 0 && tempRow <= PPMatrixData.matrix_height - 1
						&& tempCol >= 0
						&& tempCol <= PPMatrixData.matrix_width - 1) {
					tempSquareID = (int) PPMatrixData.changeMatrix[tempRow][tempCol][2];
					if (tempSquareID >= 0) {
						id = tempSquareID;
						Engine.sprite[id].setSta(Sprite.ST_DEAD);
						x = (int) Engine.sprite[id].x;
						y = (int) Engine.sprite[id].y;
						Effect.addEffect(x, y, 1, 0, 2000);
						Ball.addScore(10, x, y);
						PPMatrixData.setMatrixData(-1, tempRow, tempCol);
					}
				}
			}
		}

	}

	void move() {
		// Applies a state queued by setNextSta and restarts the frame counter.
		if (curState != nextSta) {
			index = 0;
			curState = nextSta;
		}
		switch (curState) {
		case ST_CORRECT:
			curIndex = 0;
			x = correctX;
			y = correctY;
			// index is 0 here, so this runs on the first frame in this state. setSta(ST_STOP)
			// comes first so that the rocket branch can override it with ST_DEAD.
			if (++index > 0) {
				setSta(ST_STOP);
				PPMatrixData.initMoveTrack();
				switch (modle) {
				case modle_爆炸泡泡:
					Sound.playSE(27, 0, 3);
					bombPP(row, col);
					PPMatrixData.search(row, col, modle, modle);
					break;
				case modle_火箭泡泡:
					PPMatrixData.search(row, col, modle, Sprite.modle_火箭泡泡);
					setSta(ST_DEAD);
					PPMatrixData.setMatrixData(-1, row, col);
					Effect.addEffect((int) x, (int) y, 2, 0, 2000);
					break;
				case modle_七彩泡泡:
					// Matches against each of models 0..6 in turn, so this bubble joins whichever
					// colour groups touch it.
					for (int i = 0; i < 7; i++) {
						PPMatrixData.search(row, col, i, modle_七彩泡泡);
					}
					break;
				default:
					PPMatrixData.search(row, col, modle, modle);
					break;
				}
			}
			break;
		case ST_MOVE:
			curIndex = 0;
			this.spriteMove();
			// A shot that leaves the vertical band from -20 to 583 is killed without landing.
			if (y > 583 || y < -20) {
				index = 0;
				setSta(ST_DEAD);
			}
			break;
		case ST_STOP:
			curIndex = 0;
			break;
		case ST_DEAD:
			curIndex = 0;
			// Trace after setSta: the first frame moves index from 0 to 1, the second plays the
			// effect and adds 10 points, and the third parks the sprite at (-100,-100).
			if (index == 1) {
				Effect.addEffect((int) x, (int) y, 2, 0, 2000);
				Ball.addScore(10, (int) x, (int) y);
			}
			if (++index > 2) {
				isConnect = false;
				x = -100;
				y = -100;
				index = 0;
			}
			break;
		case ST_SET:
			curIndex = 0;
			break;
		case ST_FIRE_READY:
			curIndex = 0;

			break;
		case ST_DROP:
			curIndex = 0;
			// Only models below 8 spawn a falling ball, with a random angle between 70 and 110 and
			// a speed between 3 and 5.
			int angle = Tools.nextInt(70, 110);
			if (this.modle < 8) {
				Engine.createBall((int) x, (int) y, Tools.nextInt(3, 5), angle,
						modle);
			}
			if (this.modle >= Sprite.modle_金币1 && this.modle <= modle_金币2) {
				Effect.addGoldeff((int) x, (int) y, 12000);
			}

			x = -1;
			y = -1;
			index = 0;
			setSta(Sprite.ST_DEAD);
			break;

		case ST_JY:

			break;
		case ST_INFECT:
			curIndex = 0;
			// The effect plays on the first frame. After three frames the model moves up 12, for
			// example from 3 to 15, and the bubble stops.
			if (index == 0) {
				Effect.addEffect((int) x, (int) y, 7, 0, 2000);
			}
			if (++index > 2) {
				modle += 12;
				setSta(ST_STOP);
			}
			break;
		case ST_BROKEN:
			curIndex = 0;
			if (index == 0) {
				Effect.addEffect((int) x, (int) y, 4, 0, 2000);
			}

			if (++index > 2) {
				// Models in the 12..17 range fall back to 0..5 before being restored.
				if(brokenModle>=modle_毒红球&&brokenModle<=modle_毒紫球){
					brokenModle-=12;
				}
				modle = brokenModle;
				brokenModle = -1;
				setSta(ST_STOP);
			}
			break;

		}
	}

	/**
	 * Splitting each frame into ten substeps keeps collisions from being skipped: vx = 20 moves 2
	 * pixels per check. The wall tests run before each step and report the reflected path to
	 * PPMatrixData.setFirePos.
	 */
	void spriteMove() {
		double tempVx = vx / 10;
		double tempVy = vy / 10;
		for (int i = 0; i < 10; i++) {
			if (x < r || x > 320 - r) {
				vx = -vx;
				tempVx = vx / 10;
				PPMatrixData.setFirePos(x, y, vx, vy);
			}
			// The top edge reflects only in GAMEMODE_ROTATION. In other modes the shot reaches row 0
			// and sticks there.
			if (y < r && Engine.gamemode==Engine.GAMEMODE_ROTATION) {
				vy = -vy;
				tempVy = vy / 10;
				PPMatrixData.setFirePos(x, y, vx, vy);
			}

			x += tempVx;
			y += tempVy;
			// Stop stepping as soon as the bubble has attached.
			boolean isStop = moveDataRun(x, y);
			if (isStop)
				break;
		}
	}

	/**
	 * Unlike spriteMove, this applies the whole velocity in one step and never checks the grid.
	 */
	void dropMove() { // 下落运动
		if (vx == 0 && vy == 0) {
			return;
		}
		if (x < r || x > 320 - r) {
			vx = -vx;
		}
		if (y < r) {
			vy = -vy;
		}
		x += vx;
		y += vy;
	}

	/**
	 * 洒水动画的运动环境
	 */

	void JYMove() {
		// Each offset shrinks by 0.5 per call and is zeroed once its magnitude is below 1, so 3
		// runs 2.5, 2, 1.5, 1, 0.5, 0 over six calls.
		if (jyvx == 0 && jyvy == 0)
			return;
		if (jyvx != 0) {
			if (Math.abs(jyvx) < 1)
				jyvx = 0;
			if (jyvx > 0) {
				jyvx -= .5;
			} else if (jyvx < 0) {
				jyvx += 0.5;
			}
		}
		if (jyvy != 0) {
			if (Math.abs(jyvy) < 1)
				jyvy = 0;
			if (jyvy > 0) {
				jyvy -= .5;
			} else if (jyvy < 0) {
				jyvy += 0.5;
			}
		}
	}

	/**
	 * Returns the cell under (x2, y2) only if a bubble occupies it; otherwise it returns {-1, -1}.
	 */
	public int[] stop(double x2, double y2) {
		int[] cell = PPMatrixData.matrix_CountPos(x2, y2);
		if (cell[0] == -1 || cell[1] == -1) {
			return new int[] { -1, -1 };
		}
		int tempid = (int) PPMatrixData.changeMatrix[cell[0]][cell[1]][2];
		if (tempid != -1) {
			return cell;
		}

		return new int[] { -1, -1 };
	}

	/**
	 * Returns true only when the bubble has attached; false means keep flying.
	 */
	boolean moveDataRun(double x2, double y2) {

		int[] cell = PPMatrixData.matrix_CountPos(x2, y2);
		if (cell[0] == -1 || cell[1] == -1) {
			return false;
		}

		// In GAMEMODE_DEFAULT, touching row 0 always attaches the bubble there, after any rocket
		// hit at that cell.
		if (cell[0] == 0&&Engine.gamemode==Engine.GAMEMODE_DEFAULT)  {
			

			// A rocket arriving in row 0 first removes any other bubble in that cell and drops
			// everything left unconnected.
			if (modle == modle_火箭泡泡) {
				int id = (int) PPMatrixData.changeMatrix[cell[0]][cell[1]][2];
				if (id >= 0) {
					if (id != Engine.fire_Sprite) {
						Engine.sprite[id].setSta(Sprite.ST_DEAD);
						int spriteX = (int) Engine.sprite[id].x;
						int spriteY = (int) Engine.sprite[id].y;
						PPMatrixData.setMatrixData(-1, cell[0], cell[1]);
						PPMatrixData.markAllCellIsConnect();
						PPMatrixData.setAllNoConnectPP_DROP();
					}
				}
				
			}
			if (true) {
				row = cell[0];
				col = cell[1];

				correctX = PPMatrixData.changeMatrix[row][col][0];
				correctY = PPMatrixData.changeMatrix[row][col][1];
				// If the target cell is taken, the bubble settles one row lower instead.
				if (PPMatrixData.changeMatrix[row][col][2] != -1) {
					row = cell[0] + 1;
					correctX = PPMatrixData.changeMatrix[row][col][0];
					correctY = PPMatrixData.changeMatrix[row][col][1];
					System.out.println("挤压了");
				}

				// A cell whose circle would cross x = 0 or x = 319 is swapped for its inward
				// neighbour.
				if (correctX + r > 319) {
					correctX = PPMatrixData.changeMatrix[row][col - 1][0];
					correctY = PPMatrixData.changeMatrix[row][col - 1][1];
					col--;
					System.out.println("出边界");
				}
				if (correctX - r < 0) {
					correctX = PPMatrixData.changeMatrix[row][col + 1][0];
					correctY = PPMatrixData.changeMatrix[row][col + 1][1];
					col++;
					System.out.println("出边界");
				}
				vx = 0;
				vy = 0;
				setSta(ST_CORRECT);
				PPMatrixData.initMoveTrack();
				// Claims the cell with this sprite's id before the failure check runs.
				PPMatrixData.setMatrixData(id, row, col);
				Engine.failueRun();
				return true;
			}
		} else {
			// 爆炸泡泡和火箭泡泡撞击到泡泡不会停下来
			if (modle == modle_爆炸泡泡 || modle == modle_火箭泡泡) { // 此处不用考虑出界操作
				// Bomb and rocket shots clear each occupied cell they pass through, score 10, and
				// drop orphaned bubbles. They then keep flying because the method returns false.
				int id = (int) PPMatrixData.changeMatrix[cell[0]][cell[1]][2];
				if (id >= 0) {
					Engine.sprite[id].setSta(Sprite.ST_DEAD);
					int xx = (int) Engine.sprite[id].x;
					int yy = (int) Engine.sprite[id].y;
					Effect.addEffect(xx, yy, 1, 0, 2000);
					Ball.addScore(10, xx, yy);
					PPMatrixData.setMatrixData(-1, cell[0], cell[1]);
					PPMatrixData.markAllCellIsConnect();
					PPMatrixData.setAllNoConnectPP_DROP();
				}
				return false;
			} else {

				boolean ishave = PPMatrixData.isHave(cell[0], cell[1], x2, y2,
						0);
				if (ishave) {
					row = cell[0];
					col = cell[1];
					// 失败
					if (row + 1 > PPMatrixData.changeMatrix.length - 1) {
						Sound.playSE(23, 0, 10);
						Game.setST((byte) 33);
						Engine.isFailue = false;
						Engine.failueIndex = 0;
						if (Engine.fireNum <= 1) {
							Engine.fireNum = 1;
						}
						return false;
					}
					correctX = PPMatrixData.changeMatrix[row][col][0];
					correctY = PPMatrixData.changeMatrix[row][col][1];
					if (PPMatrixData.changeMatrix[row][col][2] != -1) {
						row = cell[0] + 1;
						correctX = PPMatrixData.changeMatrix[row][col][0];
						correctY = PPMatrixData.changeMatrix[row][col][1];

					}

					if (correctX + r > 319) {
						correctX = PPMatrixData.changeMatrix[row][col - 1][0];
						correctY = PPMatrixData.changeMatrix[row][col - 1][1];
						col--;
					}
					if (correctX - r < 0) {
						correctX = PPMatrixData.changeMatrix[row][col + 1][0];
						correctY = PPMatrixData.changeMatrix[row][col + 1][1];
						col++;
					}

					vx = 0;
					vy = 0;
					setSta(ST_CORRECT);
					PPMatrixData.initMoveTrack();

					// Records the landing cell, the raw hit point and a setV value of 3 for that
					// cell.
					PPMatrixData.setMatrixData(id, row, col);
					PPMatrixData.setHitPos(x2, y2);
					PPMatrixData.setV(row, col, 3);
					return true;
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * A bubble waiting to fire draws on layer 0 and all others on layer 1000, with colour circles
	 * 100 above. For example, model 25 is cut from the tile at x 28, y 84.
	 */
	void paint() {
		if (curState == ST_FIRE_READY)
			spriteLay = 0;
		else
			spriteLay = 1000;
		int state = curState;
		double shorX = simpalAPE.myround2(x) + jyvx;
		double shorY = simpalAPE.myround2(y) + jyvy;
		if (this.modle < 34) {
			Tools.addImage(Tools.D_UI, 5, (int) (shorX) + 1, (int) shorY + 1, modle % 8
					* 28, modle / 8 * 28,
					28, 28, Tools.HCENTER_VCENTER, Tools.TRANS_NONE,
					spriteLay);
		} else {
			Tools.addARC((int) (shorX), (int) shorY, r * 2, r * 2, 0 ,360, true,
					Tools.HCENTER_VCENTER, color[modle % color.length], spriteLay + 100);
			
		}

	}
}
