/*
 * A bottom-anchored comment input dialog: the user types text with inline emoji, attaches images,
 * reorders them by long-press drag and sends. Chosen paths go from addImages into imagePaths;
 * refreshImages then builds one row per path, and a BlogImageTask saves a compressed copy whose
 * path becomes that row's tag. On send the tags are collected, UploadTask uploads them one by one,
 * and submitComment sends the returned URLs with the text. onClick and the text watcher switch the
 * attach, emoji and image panels and the add and send buttons, while the static keyboardPending
 * flag tracks the soft keyboard. Settings read in onCreate, such as sendMode, must be set before
 * the dialog is first shown.
 */
package app.comment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.req.CommentDetailReq;
import com.veldania.MainApplication;
import com.veldania.adapter.EmojiPagerAdapter;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.download.OssService;
import com.veldania.common.image.ZSAsyncTask;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.common.interBean.OnChangeListener;
import com.veldania.common.module.CommentsForCircleAndNews;
import com.veldania.common.module.ExpressionBean;
import com.veldania.common.module.GifBean;
import com.veldania.common.utils.AnoyomousUtils;
import com.veldania.news.Posts;
import com.veldania.okHttp.IRequst;
import com.veldania.view.ExpressionView;

import app.emoji.EmojiItem;
import app.emoji.EmojiManager;
import app.util.BitmapUtil;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.core2.AppPreferences;
import ui.notice.DialogHelper;
import ui.notice.ToastHelper;
import app.net2.OkHttpHelper;
import app.network.emoji.EmojiGridAdapter;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CircleFollowDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the constructor that takes a Posts; with the other constructor it stays null.
     */
    public Posts post;


	/**
	 * 已选择的图片路径
	 */
	public List<String> imagePaths;

	public CommentsForCircleAndNews getCommentData() {
		return commentData;
	}

	public String getCommentId() {
		return commentId;
	}

	public String getContentId() {
		return contentId;
	}

	public Posts getPost() {
		return post;
	}

	/**
	 * 输入框附加选项布局
	 */
	public LinearLayout attachLayout;

	/**
	 * 表情布局
	 */
	public LinearLayout faceLayout;
	/**
	 * 图片布局
	 */
	public RelativeLayout imageLayout;
	/**
	 * 评论输入框
	 */
	public EditText inputEdit;
	/**
	 * 表情按钮
	 */
	public ImageView emojiButton;
	/**
	 * 键盘下的切换回表情按钮
	 */
	public ImageView keyboardButton;
	/**
	 * 添加按钮
	 */
	public Button addButton;
	/**
	 * 图片按钮
	 */
	public LinearLayout picButton;
	/**
	 * 拍照按钮
	 */
	public LinearLayout takePhotoButton;
	/**
	 * 发送按钮
	 */
	public Button sendButton;
	/**
	 * 评论区匿名头像
	 */
	public ImageView anonymousAvatar;

	/**
	 * Sent with the comment. loadAnonymousAvatar reads it for contentId, and tapping the avatar
	 * flips it.
	 */
	public boolean isAnonymousFlag;

	/**
	 *表情布局滑动滑块
	 */
	public ViewPager viewPager;

	/**
	 * A transparent spacer, one GridView per emoji page, then another spacer. dotViews has one dot
	 * per entry, and the two spacer dots are hidden.
	 */
	public ArrayList<View> pageViews;
	public List<EmojiGridAdapter> adapters;
	public EmojiGridAdapter currentAdapter;

	public List<List<EmojiItem>> expressionPages;
	public ArrayList<ImageView> dotViews;

	public LinearLayout pageNumLayout;
	public TextView imgNumText;
	public TextView imgCountText;
	/**
	 * 空格
	 */
	public String space = " ";
	/**
	 * 换行
	 */
	public String newline = "\n";
	/**
	 * 当前表情页信息
	 */
	public int currentPage = 0;
	/**
	 * galleryScroll wraps allPicLayout. The image rows live in mainPicLayout, whose child order is
	 * the index space that drag, delete and collectImageUrls all use.
	 */
	public HorizontalScrollView galleryScroll;
	public LinearLayout allPicLayout;
	public LinearLayout mainPicLayout;
	public ImageView addPicButton;
	public LayoutInflater inflater;

	/**
	 * 直接打开键盘是否等待
	 */
	public static boolean keyboardPending;
	/**
	 * 是否发送模式
	 */
	public boolean sendMode;
	/**
	 * 是否等待发送
	 */
	public boolean sendPending = false;
	/**
	 * 图片是否滚动到末尾
	 */
	public boolean galleryScrolled = false;
	/**
	 * 新闻的url
	 */
	public String sourceUrl;
	/**
	 * Passed unchanged into the request, like the other source fields.
	 */
	public String sourceType;
	/**
	 * 新闻的标题
	 */
	public String sourceTitle;
	/**
	 * 新闻的tag
	 */
	public String sourceTag;
	/**
	 * 来源名称
	 */
	public String sourceName="";
	/**
	 * Fed by touchListener; its GestureHandler starts the drag on a long press.
	 */
	public GestureDetector gestureDetector;
	/**
	 * Set on each gallery image. It records the touched image's row (its parent) in
	 * lastTouchedView before the detector sees the event, so a long press drags the whole row.
	 * Returning false leaves the image's own click handling in place.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			lastTouchedView = (View) v.getParent();
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
			}
			return false;
		}
	};
	/**
	 * Set on each gallery image. v is the image under the drag and the local state is the dragged
	 * row. The dragged row turns invisible at start, and a hovered image dims to half. On drop,
	 * the row and its path move together so imagePaths stays aligned with mainPicLayout.
	 */
	@SuppressLint("NewApi")
	public View.OnDragListener dragListener = new View.OnDragListener() {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {

				case DragEvent.ACTION_DRAG_STARTED:
					lastTouchedView.setAlpha(0);
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					v.setAlpha(0.5f);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					v.setAlpha(1);
					break;
				case DragEvent.ACTION_DROP:
					// Gets the item containing the dragged data
					View view = (View) event.getLocalState();
					// endPos is the index of the row holding the target image; startPos is the
					// index of the dragged row.
					int startPos = 0;
					int endPos = -1;
					int childCount = mainPicLayout.getChildCount();
					for (int i = 0; i < childCount; i++) {
						if (mainPicLayout.getChildAt(i) == v.getParent()) {
							endPos = i;
							break;
						}
					}
					// 放下的位置不在图片列表中时不做处理
					if (endPos == -1) {
						return true;
					}
					// 获取当前的子集布局数量
					startPos = 0;
					childCount = mainPicLayout.getChildCount();
					for (int i = 0; i < childCount; i++) {
						if (mainPicLayout.getChildAt(i) == view) {
							startPos = i;
							Log.e("ACTION_DROP", "starPos开始位置是:" + startPos);
						}
					}
					Log.e("ACTION_DROP", "endPos目标位置是:" + endPos);
					// Example: rows A, B, C with A dropped on C gives startPos 0 and endPos 2.
					// Removing A leaves B, C, and inserting at 2 gives B, C, A; the path list gets
					// the same remove and insert.
					mainPicLayout.removeView(view);
					mainPicLayout.addView(view, endPos);

					String startPath = imagePaths.get(startPos);
					imagePaths.remove(startPos);
					imagePaths.add(endPos, startPath);
					return true;

				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				// Delivered to every view that saw the start, whether or not a drop happened, so
				// both alphas are restored here.
				case DragEvent.ACTION_DRAG_ENDED:
					v.setAlpha(1);
					lastTouchedView.setAlpha(1);
					break;
				default:
					break;
			}
			return true;
		}
	};
	public View lastTouchedView;
	/**
	 * The take-photo button refuses at this count, and updateImageCount hides the add-picture
	 * button when it is reached.
	 */
	public static final int MAX_IMAGE_COUNT = 9;
	/**
	 * Assigned in onCreate from getContext(), so it is null until the dialog is first created.
	 */
	public Context context;
	public IRequst requester;
	public String userId;
	public int blogId;
	public String sourceId;
	public String sourceKind;
	/**
	 * submitComment sends this value plus one.
	 */
	public int replyIndex;
	/**
	 * Filled by submitComment with the values being sent; read back through getCommentData.
	 */
	public CommentsForCircleAndNews commentData;
	public String commentId;
	public String contentId ;

	public OnChangeListener onPicClickListener;
	public OnChangeListener onTakePhotoListener;
	public OnChangeListener onAddPicListener;
	public OnChangeListener onChangeListener;
	public OnChangeListener onInputChangeListener;
	public OnChangeListener onStateChangeListener;
	/**
	 * 显示时是否弹出键盘
	 */
	public boolean showKeyboard = true;

	/**
	 * Built in the constructor and handed to every EmojiGridAdapter; only onEmojiClick has a body.
	 */
	public ExpressionView.OnExpressionListener expressionListener;


	/**
	 * Called with an empty string at the start of every send tap, before the network, content and
	 * login checks.
	 */
	public CallBackInterface callBackListener;
	/**
	 * 用户是否登录
	 */
	public boolean isLoggedIn;
	/**
	 * 用户等级
	 */
	public int userRole;
	/**
	 * 上传过程中的图片url路径
	 */
	public List<String> imageUrls;
	public Bitmap cachedBitmap;
	/**
	 * Created once in initData. Each UploadTask borrows it and sets a new upload callback for
	 * every file.
	 */
	public OssService uploadService;

	/**
	 * Only stores arguments and builds listeners. The views exist only after onCreate, so
	 * inputEdit and the layouts must not be touched until the dialog has been shown. Unlike the
	 * other constructor, this one leaves the static keyboardPending unchanged.
	 */
	public CircleFollowDialog(Context context, IRequst requester, String userId, int blogId, String sourceId, String sourceKind) {
		super(context, R.style.Circle_follow_Dialog_Fullscreen);
		this.requester = requester;
		this.userId = userId;
		this.blogId = blogId;
		this.sourceId = sourceId;
		this.sourceKind = sourceKind;
		commentData = new CommentsForCircleAndNews();
		gestureDetector = new GestureDetector(this.context, new GestureHandler());
		expressionListener = new ExpressionView.OnExpressionListener() {
			@Override
			public void onExpressionClick(ExpressionBean expressionBean) {

			}

			@Override
			public void onEmojiClick(EmojiItem expressionBean) {

				// The delete key removes a whole bracketed code when the cursor is at the end and
				// the text ends with "]". Example: "ok[smile]" with the cursor at 9 gives
				// substring(8) = "]", lastIndexOf("[") = 2, and delete(2, 9) leaves "ok". With the
				// cursor anywhere else, the substring is longer than one character and only one
				// character is deleted.
				if (expressionBean.getDrawableId() == R.drawable.btn_msg_facedelete_selector) {
					int selection = inputEdit.getSelectionStart();
					String text = inputEdit.getText().toString();
					if (selection > 0) {
						int start;
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
							start = text.lastIndexOf("[");
							Editable editable = inputEdit.getText();
							editable.delete(start, selection);
							return;
						}
						inputEdit.getText().delete(selection - 1, selection);
					}
				}

				// Also reached after a single-character delete. It inserts an image span at the
				// cursor only when the item has a name.
				if (!TextUtils.isEmpty(expressionBean.getName())) {
					SpannableString spannableString = EmojiManager.getInstance().createImageText(context, expressionBean.getDrawableId(), expressionBean.getName());
					int index = inputEdit.getSelectionStart();
					Editable editable = inputEdit.getText();
					editable.insert(index, spannableString);
				}
			}

			@Override
			public void onGifClick(GifBean gifBean) {

			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fields set by the setters must already hold their values here, because initViews
		// reads sendMode.
		super.onCreate(savedInstanceState);
		context = getContext();
		setContentView(R.layout.circle_follow_layout);
		// The keyboard starts hidden, and the window resizes rather than being covered when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The order matters. initData supplies expressionPages and the image lists, initViews
		// finds the views, initEmojiViews needs both, and setupGalleryScroll needs galleryScroll.
		initData();
		initViews();
		initEmojiViews();
		setupGalleryScroll();

	}

	/**
	 * 初始化表情数据和图片列表
	 */
	private void initData() {
		// Each inner list becomes one grid page in initEmojiPages.
		expressionPages = EmojiManager.getInstance().emojiPages;
		imagePaths = new ArrayList<String>();
		imageUrls = new ArrayList<String>();
		// Built when the dialog opens: its client initialises on a pool thread, and an upload
		// started before that is refused.
		uploadService = OssService.create(context);
	}

	private void initViewPager() {
		EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(pageViews);
		viewPager.setAdapter(emojiPagerAdapter);
		// Item 0 is the leading spacer, so the first real page is item 1; currentPage counts real
		// pages from 0.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// The ViewPager index is one ahead of the real page index because of the leading
				// spacer.
				currentPage = arg0 - 1;
				updateDotColors(arg0);
				// Landing on a spacer bounces back. Item 0 goes to item 1, and the trailing spacer
				// goes to the item below it, which equals currentPage. Example with three emoji
				// pages: items run 0 to 4, so selecting 4 sets currentPage 3 and moves to item 3,
				// the last grid.
				if (arg0 == dotViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						viewPager.setCurrentItem(arg0 + 1);
						dotViews.get(1).setBackgroundResource(R.drawable.dot_hei);
					} else {
						viewPager.setCurrentItem(currentPage);
						dotViews.get(currentPage).setBackgroundResource(R.drawable.dot_hei);
					}
				}
			}
		});
	}

	/**
	 * 初始化各个表情页的点
	 */
	private void initDots() {
		// One dot per page view, spacers included. Dots 0 and last are GONE so only real pages
		// show, and dot 1 starts black to match the initial item.
		dotViews = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView mImageView = new ImageView(context);
			mImageView.setBackgroundResource(R.drawable.dot_hui);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mLayoutParams.leftMargin = 10;
			mLayoutParams.rightMargin = 10;
			pageNumLayout.addView(mImageView, mLayoutParams);
			if (i == 0 || i == pageViews.size() - 1) {
				mImageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				mImageView.setBackgroundResource(R.drawable.dot_hei);
			}
			dotViews.add(mImageView);
		}
	}

	public void updateDotColors(int id) {
		// Starts at 1 because dot 0 belongs to the hidden leading spacer.
		for (int i = 1; i < dotViews.size(); i++) {
			if (id == i) {
				dotViews.get(i).setBackgroundResource(R.drawable.dot_hei);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.dot_hui);
			}
		}
	}

	/**
	 * 初始化表情布局
	 */
	private void initEmojiPages() {
		// The spacers at both ends let a swipe past the first or last grid land on a blank page,
		// which onPageSelected then leaves.
		pageViews = new ArrayList<View>();

		View nullView1 = new View(context);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		adapters = new ArrayList<EmojiGridAdapter>();
		for (int i = 0; i < expressionPages.size(); i++) {
			GridView grid = new GridView(context);
			// Each grid's adapter is kept in adapters; after the loop, currentAdapter is the last
			// page's adapter.
			currentAdapter = new EmojiGridAdapter(context, expressionListener, expressionPages.get(i));
			grid.setAdapter(currentAdapter);
			adapters.add(currentAdapter);
			// Seven emoji per row; the row count follows from how many items each page holds.
			grid.setNumColumns(7);
			grid.setBackgroundColor(Color.TRANSPARENT);
			grid.setHorizontalSpacing(1);
			grid.setVerticalSpacing(1);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setCacheColorHint(0);
			grid.setPadding(5, 0, 5, 0);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			grid.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			grid.setGravity(Gravity.CENTER);
			pageViews.add(grid);
		}

		View nullView2 = new View(context);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	/**
	 * 初始化表情容器
	 */
	private void initEmojiViews() {
		initEmojiPages();
		initDots();
		initViewPager();
	}

	/**
	 * Looks up every view and registers this dialog as their click listener. sendMode sets the
	 * initial add/send choice here, so setSendMode must come before the first show.
	 */
	private void initViews() {
		//匿名按钮
		anonymousAvatar = (ImageView) findViewById(R.id.circle_follow_anonymous);
		//点击事件
		anonymousAvatar.setOnClickListener(this);
		//上传的图片
		imageLayout = (RelativeLayout) findViewById(R.id.layout_img);
		//表情
		faceLayout = (LinearLayout) findViewById(R.id.layout_face);
		//输入框选项
		attachLayout = (LinearLayout) findViewById(R.id.ll_circle_follow_attach);
		//添加
		addButton = (Button) findViewById(R.id.circle_follow_add);
		//发送
		sendButton = (Button) findViewById(R.id.circle_follow_send);
		// Send starts hidden; in send mode it replaces the add button from the start.
		sendButton.setVisibility(View.GONE);//隐藏发送
		if (!sendMode) {
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
		//输入框
		inputEdit = (EditText) findViewById(R.id.circle_follow_edit_text);

		// Touching the field closes every panel and brings back the emoji button. Returning false
		// leaves focus and cursor handling to the EditText.
		inputEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				emojiButton.setVisibility(View.VISIBLE);
				keyboardButton.setVisibility(View.GONE);
				attachLayout.setVisibility(View.GONE);
				faceLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.GONE);
				return false;
			}

		});
		//输入框内文字变化响应的视图
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When there is text, send replaces add. An empty field brings add back only
				// outside send mode and with no images, so chosen images keep send visible.
				if (s != null && s.length() > 0) {
					//显示发送
					sendButton.setVisibility(View.VISIBLE);
					//隐藏添加
					addButton.setVisibility(View.GONE);
				} else if (!sendMode && getImageCount() <= 0) {
					sendButton.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
				}


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Passes the full text to the host, then gives send its active style whenever text
				// or images exist, the same rule updateSendButton uses.
				if (onInputChangeListener != null) {
					onInputChangeListener.onChange(s.toString());
				}
				if (s.toString().length() <= 0 && getImageCount() <= 0) {
					sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send);
					sendButton.setTextColor(Color.BLACK);
				} else {
					sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
					sendButton.setTextColor(Color.WHITE);
				}
			}
		});
		//表情按钮
		emojiButton = (ImageView) findViewById(R.id.circle_follow_add_emoj);
		//键盘输入按钮
		keyboardButton = (ImageView) findViewById(R.id.circle_follow_add_key);
		//图片按钮
		picButton = (LinearLayout) findViewById(R.id.circle_follow_add_pic);
		//拍照按钮
		takePhotoButton = (LinearLayout) findViewById(R.id.circle_follow_take_photo);
		//表情滑块
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		//表情切换点容器
		pageNumLayout = (LinearLayout) findViewById(R.id.layout_pagenum);
		//图片数量text
		imgNumText = (TextView) findViewById(R.id.tv_img_num);
		//图片数量
		imgCountText = (TextView) findViewById(R.id.tv_img_count);
		addButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);

		inputEdit.setOnClickListener(this);

		galleryScroll = (HorizontalScrollView) findViewById(R.id.bolg_gallery);
		allPicLayout = (LinearLayout) findViewById(R.id.ll_all_pic);
		mainPicLayout = (LinearLayout) findViewById(R.id.ll_main_pic);
		inflater = LayoutInflater.from(context);
		addPicButton = (ImageView) findViewById(R.id.iv_add_pic);
		addPicButton.setOnClickListener(this);
	}

	/**
	 * Scrolls the gallery so its end, where the add-picture button sits, is on screen.
	 */
	private void setupGalleryScroll() {
		galleryScroll.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {

				// Runs before every draw, but the flag limits it to one scroll per batch.
				// addImages clears the flag, so the next draw after adding images scrolls again.
				if (!galleryScrolled) {
					galleryScrolled = true;
					int width = allPicLayout.getMeasuredWidth();
					DisplayMetrics dm = new DisplayMetrics();
					getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					int picButtonWidth = addPicButton.getMeasuredWidth();
					// Example: content 1500 px, screen 1080 px and add button 200 px give
					// scrollTo(620, 0). HorizontalScrollView clamps values outside its scroll
					// range.
					galleryScroll.scrollTo(width - screenWidth + picButtonWidth, 0);
				}
				// Returning true lets the frame draw.
				return true;
			}
		});
	}

	/**
	 * Counts paths, including rows whose preview task has not finished.
	 */
	public int getImageCount() {
		return imagePaths.size();
	}

	/**
	 * One handler serves the dialog's buttons and every image row's delete and image views; it
	 * branches on the view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Opens the attach panel with the other panels closed and hides the keyboard.
		if (id == R.id.circle_follow_add) {//添加按钮 显示各个布局界面
			attachLayout.setVisibility(View.VISIBLE);
			faceLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			closeKeyboard();

		} else if (id == R.id.circle_follow_send) {
			// The callback fires even when the send is then refused.
			if (callBackListener != null) {
				callBackListener.callBack("");
			}
			if (!NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
				Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
				return;
			}
			// An empty send is refused only when there are no images as well as no text; images
			// alone can be sent.
			if (imagePaths.size() == 0 && inputEdit.getText().toString().length() == 0) {
				Toast.makeText(context, "请输入内容", Toast.LENGTH_LONG).show();
				return;
			}
			if (isLoggedIn) {
				//判断上传的图片数量
				if (imagePaths.size() == 0) {
					// With no images, the comment is sent straight away with an empty URL list.
					imageUrls = new ArrayList<String>();
					submitComment();
					showLoading();
				} else {
					// A row's tag is set only when its BlogImageTask finishes, so fewer tags than
					// paths means a preview is still being prepared. Example: three images with
					// two tasks done give two tags, and the toast is shown instead of sending.
					imageUrls = collectImageUrls();
					if (imageUrls.size() != imagePaths.size()) {
						Toast.makeText(context, "图片加载中，请稍后发送", Toast.LENGTH_LONG).show();
						return;
					}
					// The tags are cached copies. UploadTask replaces them with remote URLs and
					// then calls submitComment; the loading dialog appears as soon as the task is
					// started.
					new UploadTask().execute(new List[]{imageUrls});
					showLoading();
				}
				// Saved under the constructor's userId right after the send starts, with the text
				// and images the dialog still holds.
				saveDraft(userId);
			} else {
				ToastHelper.makeText(context, "请登录后再评论！", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.circle_follow_edit_text) {
			//输入框点击时候隐藏布局
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			emojiButton.setVisibility(View.VISIBLE);
		} else if (id == R.id.circle_follow_add_pic) {

			// The host is told first; the image panel opens whether or not a listener is set.
			if (onPicClickListener != null) {
				onPicClickListener.onChange(null);
			}

			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);
		} else if (id == R.id.circle_follow_take_photo) {
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.VISIBLE);

			// Only the take-photo path checks the limit; the image panel opens either way.
			if (imagePaths.size() >= MAX_IMAGE_COUNT) {
				Toast.makeText(context, "最多选择" + MAX_IMAGE_COUNT + "张图片", Toast.LENGTH_LONG).show();
			} else {
				if (onTakePhotoListener != null) {
					onTakePhotoListener.onChange(null);
				}
			}
		} else if (id == R.id.circle_follow_add_emoj) {//表情按钮 显示表情视图
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.VISIBLE);
			imageLayout.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			emojiButton.setVisibility(View.GONE);
			closeKeyboard();
		} else if (id == R.id.circle_follow_add_key) {//键盘按钮  打开键盘
			// toggleKeyboard also sets keyboardPending, so a later closeKeyboard toggles the
			// keyboard back.
			inputEdit.requestFocus();
			toggleKeyboard();
			Log.i("tmy", "showKeyboard1");
			emojiButton.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.GONE);
			attachLayout.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
		} else if (id == R.id.iv_add_pic) {
			if (onAddPicListener != null) {
				onAddPicListener.onChange(null);
			}
		} else if (id == R.id.cicle_follow_delete_img) {
			// The delete button sits in the image row, whose index in mainPicLayout matches
			// imagePaths.
			int index = mainPicLayout.indexOfChild((View) v.getParent());
			// A negative index means the row is no longer in the layout, and nothing is removed.
			if (index >= 0) {
				imagePaths.remove(index);
				// Rebuilding starts a new image task for every remaining row.
				refreshImages();
			}
		} else if (id == R.id.circle_follow_anonymous) {
			// Anonymous, or not logged in, shows the anonymous icon; otherwise the user's picture
			// is loaded with a circle crop.
			isAnonymousFlag = !isAnonymousFlag;
			if (isAnonymousFlag || !isLoggedIn) {
				anonymousAvatar.setImageResource(R.drawable.common_comment_anonymous);
			} else {
				Glide.with(context).load(SYUserManager.getInstance().getUserImage())
						.apply(RequestOptions.circleCropTransform()).into(anonymousAvatar);
			}
		}
	}

	/**
	 * If keyboardPending is set, the keyboard is toggled once more to close it. toggleKeyboard
	 * sets the flag true again, so the flag is cleared afterwards. Then two hide requests go out
	 * through the field's window token and focus is dropped.
	 */
	public void closeKeyboard() {
		if (keyboardPending) {
			toggleKeyboard();
			Log.i("tmy", "showKeyboard3");
			keyboardPending = false;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		hideKeyboardFromToken(inputEdit.getWindowToken());
		inputEdit.clearFocus();
	}
	/**
	 * With force, the keyboard is toggled regardless of keyboardPending and the flag is cleared.
	 * Then three hide requests are made, with flags 0, 1 and HIDE_NOT_ALWAYS, before focus is
	 * dropped.
	 */
	public void hideKeyboard(boolean force) {
		Log.i("tmy", force + "=====hideKeyboard");
		if (force) {
			toggleKeyboard();
			keyboardPending = false;
			Log.i("tmy", "showKeyboard4");
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 1);
		imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		inputEdit.clearFocus();
	}

	public void hideKeyboardFromToken(IBinder windows) {
		// getWindowToken is null while the field is not attached to a window; nothing is done
		// then.
		if (windows != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windows,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 输入框获取焦点并显示软键盘
	 */
	public void showSoftKeyboard() {
		// Focus is requested again after the field is made focusable in touch mode, since
		// requestFocus fails in touch mode for a view that is not. SHOW_IMPLICIT asks for the
		// keyboard without forcing it.
		inputEdit.requestFocus();
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * This toggles rather than shows, so a call while the keyboard is open closes it.
	 * keyboardPending is set true either way, and closeKeyboard relies on it.
	 */
	public void toggleKeyboard() {
		Log.i("tmy", "showKeyboard");
		keyboardPending = true;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Stores the input text under reference + "_text" and the image path list, serialized by
	 * Gson, under reference + "_img". submitComment uses the same serialization for images.
	 */
	public void saveDraft(String reference) {
		AppPreferences.getInstance().putString(
				reference + "_text",
				inputEdit.getText().toString());
		Gson jp = new Gson();
		// An empty list serialises as "[]".
		String img_path = jp.toJson(imagePaths);
		AppPreferences.getInstance().putString(
				reference + "_img",
				img_path);
	}


	/**
	 * Null or empty input only shows the error toast and leaves the list unchanged. Blank entries
	 * are skipped and duplicates are kept.
	 */
	public void addImages(List<String> paths) {
		if (paths == null || paths.size() == 0) {
			Toast.makeText(context, "图片获取异常", Toast.LENGTH_SHORT).show();
			return;
		}
		// Lets the pre-draw listener scroll to the end once the new rows are laid out.
		galleryScrolled = false;

		for (String path : paths) {
			if (StringUtils.isEmpty(path)) continue;
			imagePaths.add(path);
		}
		refreshImages();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void refreshImages() {
		// Having images forces the send button. When none remain, the buttons are left as they
		// are.
		if (imagePaths != null && imagePaths.size() > 0) {
			addButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
			sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
			sendButton.setTextColor(Color.WHITE);
		}
		mainPicLayout.removeAllViews();
		View v;
		for (int i = 0; i < imagePaths.size(); i++) {
			v = inflater.inflate(R.layout.circle_follow_image_item, null);
			ImageView imageButton = (ImageView) v.findViewById(R.id.imgBtn_bolg_image);
			imageButton.setOnTouchListener(touchListener);

			// Drag listeners are only available from API 11 on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				imageButton.setOnDragListener(dragListener);
			}

			imageButton.setOnClickListener(this);
			ImageView deleteImgBtn = (ImageView) v.findViewById(R.id.cicle_follow_delete_img);
			deleteImgBtn.setOnClickListener(this);

			new BlogImageTask(imageButton).execute(imagePaths.get(i));

			mainPicLayout.addView(v);
		}

		updateImageCount();
		updateSendButton();
		if (onChangeListener != null) {
			onChangeListener.onChange(imagePaths);
		}
	}

	/**
	 * Same rule as afterTextChanged: the inactive look only when both text and images are empty.
	 */
	private void updateSendButton() {
		if (inputEdit.getText().toString().length() <= 0 && imagePaths.size() <= 0) {
			sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send);
			sendButton.setTextColor(Color.BLACK);
		} else {
			sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
			sendButton.setTextColor(Color.WHITE);
		}

	}

	/**
	 * Example: three images give "已选3张，还可以选6张" and a badge of 3. At nine, the add-picture button
	 * is hidden.
	 */
	private void updateImageCount() {
		int cnt = imagePaths.size();
		addPicButton.setVisibility(cnt == MAX_IMAGE_COUNT ? View.GONE : View.VISIBLE);
		imgNumText.setText("已选" + cnt + "张，还可以选" + (MAX_IMAGE_COUNT - cnt) + "张");
		imgCountText.setText("" + cnt);
		imgCountText.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
	}

	public void setOnAddPicListener(OnChangeListener l) {
		onAddPicListener = l;
	}

	/**
	 * 将imagebutton中的path添加到list中
	 *
	 * @return List
	 */
	private List collectImageUrls() {
		// Reads the tags in row order and skips rows whose task has not finished, so the result
		// can be shorter than imagePaths; onClick compares the two sizes. The values are local
		// file paths.
		List<String> paths = new ArrayList<String>();
		int childCount = mainPicLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = mainPicLayout.getChildAt(i);
			ImageView imagebutton = (ImageView) v.findViewById(R.id.imgBtn_bolg_image);
			if (imagebutton.getTag() != null) {
				paths.add((String) imagebutton.getTag());
			}
		}
		return paths;
	}

	/**
	 * Takes the list of cached paths as its single parameter and, on success, replaces imageUrls
	 * with the uploaded URLs before sending.
	 */
	public class UploadTask extends ZSAsyncTask<List<String>, Void, Boolean> {
		public List<String> paths = null;
		public OssService ossService;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Uses the service the dialog created in initData.
			ossService = uploadService;
		}

		/**
		 * Uploads the local images one after another; their remote URLs replace imageUrls, which
		 * submitComment sends. Any failed upload fails the whole task.
		 */
		@Override
		public Boolean doInBackground(List<String>... params) {
			paths = params[0];
			List<String> urls = new ArrayList<String>();
			// Uploads run one at a time; each waits on its own single-count latch before the next
			// begins.
			for (String path : paths) {
				final String[] url = new String[1];
				final CountDownLatch done = new CountDownLatch(1);
				// The listener is set anew before each upload. Either callback counts down this
				// file's latch, and only success fills url[0].
				ossService.setOnUploadInterface(new OssService.OnUploadInterface() {
					@Override
					public void uploadSuccess(String videoUrl) {
						url[0] = videoUrl;
						done.countDown();
					}

					@Override
					public void uploadError() {
						done.countDown();
					}
				}).upload(path, new File(path).getName(), OssService.TYPE_IMAGE);
				try {
					// The result of await is not checked. After 60 seconds without a callback,
					// url[0] is still null and the task fails. Example: with three images where
					// the second errors, the loop stops at the second and the third is never
					// uploaded.
					done.await(60, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					return false;
				}
				if (url[0] == null) {
					return false;
				}
				urls.add(url[0]);
			}
			// imageUrls is replaced only when every upload succeeded; on failure it keeps the
			// local paths.
			imageUrls = urls;
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			// On success the loading dialog is not dismissed here; only the failure branch
			// dismisses it.
			if (result) {
				submitComment();
			} else {
				DialogHelper.dismissLoadingDialog();
				ToastHelper.showShortToast(context, "图片上传失败，请重试！");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 给输入框填写内容
	 *
	 * @param s
	 */
	public void setInputText(String s) {
		// EmojiManager turns emoji codes in s into spans. inputEdit must exist, so this works only
		// after onCreate.
		inputEdit.setText(EmojiManager.getInstance().replaceEmojiText(context, s));
	}

	/**
	 * 提交动作
	 */
	private void submitComment() {
		// Serialises imageUrls, which holds remote URLs after an upload or is empty with no
		// images, into a JSON array for the request. commentData gets the same list and the
		// trimmed text, while the request carries the untrimmed text.
		String images_all;
		// This local list shadows the imagePaths field; both branches copy every URL from
		// imageUrls into it.
		List<String> imagePaths = new ArrayList<String>();
		if (imageUrls != null) {
			for (String path : imageUrls) {
				if (path.contains("upaiyun.com")) {
					imagePaths.add(path);
				} else {
					imagePaths.add(path);
				}
			}
		}
		images_all = new Gson().toJson(imagePaths);
		// 把数据填充到CommentsForCircleAndNews对象中
		String userId = SYUserManager.getInstance().getUserId2();
		// commentData takes the user id from SYUserManager through a local that shadows the field,
		// while the request below uses the userId given to the constructor.
		commentData.setUser_id(userId);
		commentData.setBlog_id(0L);
		commentData.setRole(userRole);
		// Creation time as epoch milliseconds in text form.
		commentData.setCreate_time(System.currentTimeMillis() + "");
		commentData.setImages(imagePaths);
		commentData.setContent(
				trimTrailingBlanks(inputEdit.getText().toString())
		);


		CommentDetailReq commentDetailReq = new CommentDetailReq(20102, requester);
		// commentId is sent only when it is set and not empty.
		if (!StringUtils.isEmpty(commentId)) {
			commentDetailReq.setCommentId(commentId);
		}
		// replyIndex goes out one higher than stored.
		commentDetailReq.setParams(
				SYUserManager.getInstance().getUserToken(), this.userId, inputEdit.getText().toString(),
				"", images_all, 0, blogId, sourceId, sourceKind, replyIndex + 1,
				sourceType, sourceTitle, sourceUrl, sourceName, sourceTag, isAnonymousFlag
		);
		OkHttpHelper.getInstance().doRequestWithParamString(
				context,
				commentDetailReq
		);
	}

	/**
	 * Anchors the window to the bottom at full width and shows it. Unless showKeyboard is false,
	 * it opens the keyboard after a short delay, and it always refreshes login state and the
	 * avatar.
	 */
	public void showInputDialog() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;//设置重力
		window.setAttributes(wl);
		window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		// After show, the width is set again to the display width in pixels.
		show();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay();
		wl.width = d.getWidth();
		window.setAttributes(wl);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// Runs 100 ms after show. toggleKeyboard marks keyboardPending so closeKeyboard can toggle
		// the keyboard shut later, and showSoftInput then asks for it directly.
		if (showKeyboard) inputEdit.postDelayed(new Runnable() {
			@Override
			public void run() {
				inputEdit.requestFocus();
				toggleKeyboard();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm == null) {
					return;
				}
				imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
				Log.i("tmy", "showKeyboard2");
			}
		}, 100);


		// Runs on every show, so isLoggedIn and isAnonymousFlag are re-read each time the dialog
		// opens.
		loadAnonymousAvatar();
	}


	/**
	 * isLoggedIn is true only when the user type equals "1", and isAnonymousFlag is read for
	 * contentId. When logged in, the user's picture is loaded and clipped to a circle; otherwise
	 * the anonymous icon is set as a circular background.
	 */
	public void loadAnonymousAvatar() {
		Log.e("comment", "取出匿名状态");
		isLoggedIn = SYUserManager.getInstance().getUserType().equals("1");
		isAnonymousFlag = AnoyomousUtils.isAnonymous(contentId);

		if(isLoggedIn){
			Glide
					.with(context)
					.asBitmap()
					.load(SYUserManager.getInstance().getUserImage())
					.apply(new RequestOptions().centerCrop().placeholder(R.drawable.news_default_img_c))
					.into(new BitmapImageViewTarget(anonymousAvatar) {
						@Override
						public void setResource(Bitmap resource) {
							if (context == null) {
								return;
							}
							// setCircular clips the bitmap to a circle fitted to its shorter side.
							RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
							drawable.setCircular(true);
							anonymousAvatar.setImageDrawable(drawable);
						}
					});
		}else {
			// The icon goes into the background, not the image source, so an image set earlier
			// stays drawn on top of it.
			Bitmap roundedAvatar = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.common_comment_anonymous);
			RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), roundedAvatar);
			drawable.setCircular(true);
			anonymousAvatar.setBackground(drawable);
		}
	}

	/**
	 * Strips trailing spaces and newlines one at a time until neither ends the string. Example:
	 * "hi \n " loses " ", then "\n", and recursion removes the last " ", giving "hi". An empty
	 * string is returned as is.
	 */
	private String trimTrailingBlanks(String s) {
		if (s.endsWith(space))
			s = s.substring(0, s.lastIndexOf(space));
		if (s.endsWith(newline))
			s = s.substring(0, s.lastIndexOf(newline));

		if (s.endsWith(space) || s.endsWith(newline))
			return trimTrailingBlanks(s);

		return s;
	}

	/**
	 * 生成1000到9998之间的随机数字串
	 */
	private String randomFourDigits() {
		// nextInt(9999) yields 0 to 9998, and values below 1000 get 1000 added, so the result lies
		// between 1000 and 9998. Example: 42 gives "1042".
		int value = new Random().nextInt(9999);
		return "" + (value < 1000 ? value + 1000 : value);
	}

	public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			// Returning false makes the detector report the down as unhandled, so touchListener
			// returns false and the image's click handling still runs.
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipData data = ClipData.newPlainText("", "");
				ImageDragShadow shadow = new ImageDragShadow(lastTouchedView);
				lastTouchedView.startDrag(data, shadow, lastTouchedView, 0);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public class ImageDragShadow extends View.DragShadowBuilder {

		public final WeakReference<View> viewRef;

		public ImageDragShadow(View v) {
			super(v);
			viewRef = new WeakReference<View>(v);
		}


		@Override
		public void onDrawShadow(Canvas canvas) {
			// Scaling by 1.2 before drawing enlarges the shadow to match the size set in
			// onProvideShadowMetrics.
			canvas.scale(1.2f, 1.2f);
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point point1, Point point2) {
			// Example: a 100 by 80 view gives a 120 by 96 shadow touched at (60, 48), its centre.
			// If the view is gone, the points are left unchanged.
			View v = viewRef.get();
			if (v != null) {
				point1.set((int) (v.getWidth() * 1.2f), (int) (v.getHeight() * 1.2f));
				point2.set(point1.x / 2, point1.y / 2);
			}
		}
	}

	/**
	 * One task per gallery row. In the background it decodes a screen-bounded, recompressed copy
	 * and saves it in the image cache under a timestamped name. On the main thread it shows the
	 * copy and stores the saved path as the tag that collectImageUrls reads.
	 */
	public class BlogImageTask extends AsyncTask<String, Void, Bitmap> {
		public String url = "";
		public String localPath = "";
		public final WeakReference<ImageView> viewRef;

		public BlogImageTask(ImageView iv) {
			viewRef = new WeakReference<ImageView>(iv);
		}

		@Override
		public Bitmap doInBackground(String... params) {
			url = params[0];
			localPath = new File(BitmapUtil.getImageCacheDir(), System.currentTimeMillis() + "blog_image").getAbsolutePath();
			Bitmap bm = createScaledBitmap(url);
			if (bm != null) {
				BitmapUtil.saveBitmap(bm, localPath);
			} else {
				// When decoding fails, the tag falls back to the original path, so the row still
				// counts as ready at send time.
				localPath = url;
			}
			return bm;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			ImageView iv = null;
			// The row may already have been discarded by refreshImages; then nothing is updated.
			if (viewRef != null) {
				iv = viewRef.get();
			}
			if (iv == null) return;

			if (result != null) {
				iv.setImageBitmap(result);
			}
			// The tag is set even without a bitmap, which keeps the tag count equal to the path
			// count.
			iv.setTag(localPath);
		}
	}


	/**
	 * The pixel budget is screen width squared; for example, 1080 px wide gives 1,166,400 pixels
	 * for BitmapUtil.decodeScaledBitmap. The result is compressed to JPEG at quality 60 and
	 * decoded again, so the returned bitmap carries that loss, and the first bitmap is recycled.
	 * Returns null when the first decode returns null.
	 */
	private Bitmap createScaledBitmap(String imgPath) {
		DisplayMetrics dm = MainApplication.getInstance().getResources().getDisplayMetrics();
		int pixels = dm.widthPixels * dm.widthPixels;

		Bitmap bm = BitmapUtil.decodeScaledBitmap(imgPath, pixels);
		Bitmap bm2 = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bm != null) {
			bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] data = baos.toByteArray();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			bm.recycle();
			bm2 = BitmapFactory.decodeStream(bais);
		}
		return bm2;
	}

	/**
	 * 设置评论区传来的CommentId
	 * @param commentId
	 */
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	/**
	 * 设置ContentId
	 * @param commentSource
	 */
	public void setContentId(String commentSource) {
		this.contentId = commentSource;
	}

	public void setOnPicClickListener(OnChangeListener onPicClickListener) {
		this.onPicClickListener = onPicClickListener;
	}

	public void setOnTakePhotoListener(OnChangeListener onTakePhotoListener) {
		this.onTakePhotoListener = onTakePhotoListener;
	}

	public void setCallBackListener(CallBackInterface callBackListener) {
		this.callBackListener = callBackListener;
	}

	/**
	 * Stored as given; submitComment sends it plus one.
	 */
	public void setReplyIndex(int replyIndex) {
		this.replyIndex = replyIndex;
	}

	/**
	 * initViews reads it for the initial buttons, so set it before the first show; the text
	 * watcher reads it on every edit.
	 */
	public void setSendMode(boolean sendMode) {
		this.sendMode = sendMode;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setSourceTitle(String sourceTitle) {
		this.sourceTitle = sourceTitle;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Does the same as the six-argument constructor, but also keeps post and resets the static
	 * keyboardPending, which otherwise carries over from an earlier dialog.
	 */
	public CircleFollowDialog(Context context, IRequst requester, String userId, int blogId,
							  String sourceId, String sourceKind, Posts post) {
		super(context, R.style.Circle_follow_Dialog_Fullscreen);
		keyboardPending = false;
		this.requester = requester;
		this.userId = userId;
		this.blogId = blogId;
		this.sourceId = sourceId;
		this.sourceKind = sourceKind;
		this.post = post;
		commentData = new CommentsForCircleAndNews();
		gestureDetector = new GestureDetector(this.context, new GestureHandler());
		expressionListener = new ExpressionView.OnExpressionListener() {
			@Override
			public void onExpressionClick(ExpressionBean expressionBean) {

			}

			@Override
			public void onEmojiClick(EmojiItem expressionBean) {

				if (expressionBean.getDrawableId() == R.drawable.btn_msg_facedelete_selector) {
					int selection = inputEdit.getSelectionStart();
					String text = inputEdit.getText().toString();
					if (selection > 0) {
						int start;
						String text2 = text.substring(selection - 1);
						if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
							start = text.lastIndexOf("[");
							Editable editable = inputEdit.getText();
							editable.delete(start, selection);
							return;
						}
						inputEdit.getText().delete(selection - 1, selection);
					}
				}

				if (!TextUtils.isEmpty(expressionBean.getName())) {
					SpannableString spannableString = EmojiManager.getInstance().createImageText(context, expressionBean.getDrawableId(), expressionBean.getName());
					int index = inputEdit.getSelectionStart();
					Editable editable = inputEdit.getText();
					editable.insert(index, spannableString);
				}
			}

			@Override
			public void onGifClick(GifBean gifBean) {

			}
		};
	}

	/**
	 * Keeps the host's view of the keyboard, which closeKeyboard uses to toggle it back.
	 */
	public void updateKeyboardState(boolean keyboardOpen) {
		keyboardPending = keyboardOpen;
		// The host is told the same value that was just stored.
		if (onStateChangeListener != null) {
			onStateChangeListener.onChange(keyboardOpen);
		}
	}

	/**
	 * Whether showInputDialog opens the keyboard.
	 */
	public void setShowKeyboard(boolean showKeyboard) {
		this.showKeyboard = showKeyboard;
	}

	/** Told of the chosen image paths whenever they change. */
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/** Told of the input text whenever it changes. */
	public void setOnInputChangeListener(OnChangeListener onInputChangeListener) {
		this.onInputChangeListener = onInputChangeListener;
	}

	/** Told of the keyboard state passed to updateKeyboardState. */
	public void setOnStateChangeListener(OnChangeListener onStateChangeListener) {
		this.onStateChangeListener = onStateChangeListener;
	}

	/**
	 * Shows the shared loading dialog from DialogHelper. dismissLoading hides it, and UploadTask
	 * hides it on failure.
	 */
	public void showLoading() {

		DialogHelper.showLoadingDialog(context);

	}


	public void dismissLoading() {
		DialogHelper.dismissLoadingDialog();
	}
}
