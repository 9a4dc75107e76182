package com.timqi.collapsibletextview;

public final class R {

	public static final class attr {
		public static final int collapsedLines = 0x7f040142;
		public static final int collapsedText = 0x7f040144;
		public static final int expandedText = 0x7f040256;
		public static final int suffixColor = 0x7f0405f7;
		public static final int suffixTrigger = 0x7f0405fe;
	}

	public static final class styleable {
		public static final int[] CollapsibleTextView = { 0x7f040142, 0x7f040144, 0x7f040148, 0x7f0401e1, 0x7f040256, 0x7f04025e, 0x7f0403f1, 0x7f040577, 0x7f0405f6, 0x7f0405f7, 0x7f0405f8, 0x7f0405f9, 0x7f0405fa, 0x7f0405fe, };
		public static final int CollapsibleTextView_collapsedLines = 0x00000000;
		public static final int CollapsibleTextView_collapsedText = 0x00000001;
		public static final int CollapsibleTextView_collapsed_line_space = 0x00000002;
		public static final int CollapsibleTextView_doAnimator = 0x00000003;
		public static final int CollapsibleTextView_expandedText = 0x00000004;
		public static final int CollapsibleTextView_expanded_line_space = 0x00000005;
		public static final int CollapsibleTextView_min_collapse_lines = 0x00000006;
		public static final int CollapsibleTextView_showHideSuffix = 0x00000007;
		public static final int CollapsibleTextView_suffixBoldText = 0x00000008;
		public static final int CollapsibleTextView_suffixColor = 0x00000009;
		public static final int CollapsibleTextView_suffixDrawableClose = 0x0000000a;
		public static final int CollapsibleTextView_suffixDrawableOpen = 0x0000000b;
		public static final int CollapsibleTextView_suffixRelativeSize = 0x0000000c;
		public static final int CollapsibleTextView_suffixTrigger = 0x0000000d;
	}
}
