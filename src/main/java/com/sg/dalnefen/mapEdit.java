/*
 * Holds static fields for map editing, with no methods of its own.
 */
package com.sg.dalnefen;

public class mapEdit {
	/** 是否进行地编操作*/
	static boolean edit=false;
	static int x_left=0;
	static int y_top=0;
	static int h;
	static int w;
	static int[][] matrix_pp_id;
	static int matrix_pp_id_h;
	static int matrix_pp_id_w;
	static int y_f;
	static int x_f;
	static int row_f;
	static int col_f;		
}
