/**
 * Sets static key-code fields from a model number, so the most recent construction applies to
 * every reader. The digit fields always get fixed character codes. The direction and soft-key
 * fields depend on the switch. Model constants share values, so every name with value 1 takes the
 * N73 branch, and value 2 takes the E398 branch. A value that matches no case leaves the direction
 * fields as an earlier construction left them, or 0.
 */
public class GetKeyValue {

	public static final int N73 = 1;

	public static final int N7370 = 1;

	public static final int N7610 = 1;

	public static final int K700 = 1;

	public static final int K790 = 1;

	public static final int V800 = 1;

	public static final int N6101 = 1;

	public static final int N7260 = 1;

	public static final int N7210 = 1;

	public static final int K300 = 1;

	public static final int K506 = 1;

	public static final int S700 = 1;

	public static final int QD = 1;
	
	public static final int E108 = 1;
	public static final int D608 = 1;
	public static final int D508 = 1;
	public static final int E258 = 1;
	
	public static final int KG77 = 1;
	
	public static final int S9 = 1;

	public static final int E398 = 2;

	public static final int K1 = 2;

	public static final int C650 = 2;

	public static final int L7 = 2;

	public static final int V600 = 2;
	public static final int L6 = 2;

	public static final int A668 = 4;

	public static final int E680 = 5;
	
	public static final int E2 = 6;
	
	public static final int W958C = 7;
	
	public static final int El71=8;

	public static final int V8 = 3;

	/**
	 * 方向键上
	 */
	public static int KEY_UP;

	/**
	 * 方向键下
	 */
	public static int KEY_DOWN;

	/**
	 * 方向键左
	 */
	public static int KEY_LEFT;

	/**
	 * 方向键右
	 */
	public static int KEY_RIGTH;

	/**
	 * 方向键中
	 */
	public static int KEY_STAR;

	/**
	 * 左软键
	 */
	public static int KEY_LEFT_SOFT;

	/**
	 * 右软键
	 */
	public static int KEY_RIGTH_SOFT;

	/**
	 * 数字键
	 */
	public static int KEY_0;

	public static int KEY_1;

	public static int KEY_2;

	public static int KEY_3;

	public static int KEY_4;

	public static int KEY_5;

	public static int KEY_6;

	public static int KEY_8;

	public static int KEY_j;

	/**
	 * Prints the model number, then overwrites the static fields.
	 */
	public GetKeyValue(int model) {
		System.out.println("model = " + model);

		// Character codes: KEY_2 = '2' = 50, KEY_0 = '*' = 42.
		KEY_0 = '*';
		KEY_1 = '7';
		KEY_2 = '2';
		KEY_3 = '9';
		KEY_4 = '4';
		KEY_5 = '5';
		KEY_6 = '6';
		KEY_8 = '8';
		KEY_j = '#';

		switch (model) {
		case N73:
			KEY_UP = 1;
			KEY_DOWN = 2;
			KEY_LEFT = 3;
			KEY_RIGTH = 4;
			KEY_STAR = 5;
			KEY_LEFT_SOFT = 6;
			KEY_RIGTH_SOFT = 7;
			break;

		case E398:
			KEY_UP = 1;
			KEY_DOWN = 6;
			KEY_LEFT = 2;
			KEY_RIGTH = 5;
			KEY_STAR = 20;
			KEY_LEFT_SOFT = 21;
			KEY_RIGTH_SOFT = 22;
			break;

		case V8:
			KEY_UP = 1;
			KEY_DOWN = 2;
			KEY_LEFT = 3;
			KEY_RIGTH = 4;
			KEY_STAR = 5;
			KEY_LEFT_SOFT = 21;
			KEY_RIGTH_SOFT = 22;
			break;

		// This branch sets no soft keys, so KEY_LEFT_SOFT and KEY_RIGTH_SOFT keep earlier values,
		// or 0.
		case A668:
			KEY_UP = 15;
			KEY_DOWN = 16;
			KEY_LEFT = 17;
			KEY_RIGTH = 18;
			KEY_STAR = 24;
			break;

		case E680:
			KEY_UP = 1;
			KEY_DOWN = 2;
			KEY_LEFT = 3;
			KEY_RIGTH = 4;
			KEY_STAR = 5;
			KEY_LEFT_SOFT = 6;
			KEY_RIGTH_SOFT = 7;
			break;

		case E2:
			KEY_UP = 1;
			KEY_DOWN = 2;
			KEY_LEFT = 3;
			KEY_RIGTH = 4;
			KEY_STAR = 5;
			KEY_LEFT_SOFT = 21;
			KEY_RIGTH_SOFT = 22;
			break;

		// Every direction and soft key gets -100.
		case W958C:
			KEY_UP = -100;
			KEY_DOWN = -100;
			KEY_LEFT = -100;
			KEY_RIGTH = -100;
			KEY_STAR = -100;
			KEY_LEFT_SOFT = -100;
			KEY_RIGTH_SOFT = -100;
			break;

		case El71:
			KEY_UP = 59;
			KEY_DOWN = 60;
			KEY_LEFT = 61;
			KEY_RIGTH = 62;
			KEY_STAR = 26;
			KEY_LEFT_SOFT = 1;
			KEY_RIGTH_SOFT = 4;
			break;
		}

	}
}
