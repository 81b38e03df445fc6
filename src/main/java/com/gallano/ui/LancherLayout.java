/*
 * Home screen container holding six focusable icons, their reflections and one highlight
 * background. Dimensions are read in the instance initializer. initViews must run after the
 * children exist and before the focus or click wiring is used; it collects the icons, sets the
 * focus order, builds the reflections, attaches IconFocusListener and computes the highlight
 * positions. IconFocusListener writes targetX, targetY, focusWidth and focusHeight, and
 * AnimationHandler reads them to move selectBg.
 */
package com.gallano.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gallano.tv.R;

/**
 * 首页图标及特效视图容器布局，集中处理图标焦点变化和动画功能
 * 
 * 
 */
@SuppressLint("NewApi")
public class LancherLayout extends FrameLayout {
	public LancherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LancherLayout(Context context) {
		super(context);
	}
	
	private final int iconCount = 6;//图标数组大小
	private final int maxIconIndex = iconCount - 1;//图标索引最大值
	/**
	 * Null until initViews runs; setIconClickListener and the focus listener both index into it.
	 */
	ImageView[] iconViews;//首页图标引用数组
	
	private int homeMarginLeft;
	private int shadowMarginHorizontal; 
	private int shadowMarginTop;
	private int shadowMarginBottom;
	private int zoomShadowAdjust;
	private int selectBgAdjust;
	int selectBgWidth, selectBgBaseWidth;
	int firstIconX, secondIconX, thirdIconX, settingIconX, subIconX;
	int selectTop, subSelectTop;
	ImageView selectBg;
	
	/**
	 * Created during field initialization, so the Handler binds to the looper of the thread that
	 * constructs the view.
	 */
	Handler animHandler = new AnimationHandler(this);
	
	{
		// Runs after the FrameLayout constructor and before either constructor body, so
		// getResources is already available.
		homeMarginLeft = getResources().getDimensionPixelSize(R.dimen.fyzb_home_homelayout_marginLeft);
		selectBgWidth = getResources().getDimensionPixelSize(R.dimen.fyzb_home_selectbg_width);
		// selectBgBaseWidth starts equal to selectBgWidth. The listener uses the first for height
		// padding and the second for width padding.
		selectBgBaseWidth = selectBgWidth;
		shadowMarginHorizontal = getResources().getDimensionPixelSize(R.dimen.fyzb_shadow_margin_horizontal);
		shadowMarginTop = getResources().getDimensionPixelSize(R.dimen.fyzb_shadow_margin_top);
		shadowMarginBottom = getResources().getDimensionPixelSize(R.dimen.fyzb_shadow_margin_bottom);
		selectBgAdjust = getResources().getDimensionPixelSize(R.dimen.fyzb_selectbg_adjust);
		zoomShadowAdjust = getResources().getDimensionPixelSize(R.dimen.fyzb_zoom_in_suber_shadow_adjust);

	}
	
	int targetX, targetY;//高亮容器的位移坐标
	int focusWidth = 0, focusHeight = 0;//高亮容器的宽度、高度
	private OnFocusChangeListener focusListener = new IconFocusListener(this);

	/**
	 * 初始化视图
	 */
	public final void initViews() {
		
		selectBg = (ImageView) findViewById(R.id.iv_select_bg);
		ImageView gameImageView = (ImageView) findViewById(R.id.iv_game_icon);
		ImageView varietyImageView = (ImageView) findViewById(R.id.iv_varitey_icon);
		ImageView sportImageView = (ImageView) findViewById(R.id.iv_sport_icon);
		ImageView subImageView = (ImageView) findViewById(R.id.iv_sub_icon);
		ImageView hosityImageView = (ImageView) findViewById(R.id.iv_hosity_icon);
		ImageView settingImageView = (ImageView) findViewById(R.id.iv_setting_icon);	
		iconViews = new ImageView[iconCount];
		iconViews[0] = gameImageView;
		iconViews[1] = varietyImageView;
		iconViews[2] = sportImageView;
		iconViews[3] = settingImageView;
		iconViews[4] = subImageView;
		iconViews[5] = hosityImageView;
		
		//设置图标的焦点切换顺序规则
		iconViews[0].setNextFocusUpId(R.id.iv_setting_icon);
		iconViews[0].setNextFocusDownId(R.id.iv_varitey_icon);
		iconViews[0].setNextFocusLeftId(R.id.iv_setting_icon);
		iconViews[0].setNextFocusRightId(R.id.iv_varitey_icon);
		iconViews[1].setNextFocusUpId(R.id.iv_game_icon);
		iconViews[1].setNextFocusDownId(R.id.iv_sport_icon);
		iconViews[1].setNextFocusLeftId(R.id.iv_game_icon);
		iconViews[1].setNextFocusRightId(R.id.iv_sport_icon);
		iconViews[2].setNextFocusUpId(R.id.iv_varitey_icon);
		iconViews[2].setNextFocusDownId(R.id.iv_setting_icon);
		iconViews[2].setNextFocusLeftId(R.id.iv_varitey_icon);
		iconViews[2].setNextFocusRightId(R.id.iv_setting_icon);
		iconViews[3].setNextFocusUpId(R.id.iv_hosity_icon);
		iconViews[3].setNextFocusDownId(R.id.iv_sub_icon);
		iconViews[3].setNextFocusLeftId(R.id.iv_sport_icon);
		iconViews[3].setNextFocusRightId(R.id.iv_game_icon);
		iconViews[4].setNextFocusUpId(R.id.iv_setting_icon);
		iconViews[4].setNextFocusDownId(R.id.iv_setting_icon);
		iconViews[4].setNextFocusLeftId(R.id.iv_sport_icon);
		iconViews[4].setNextFocusRightId(R.id.iv_hosity_icon);
		iconViews[5].setNextFocusUpId(R.id.iv_setting_icon);
		iconViews[5].setNextFocusDownId(R.id.iv_setting_icon);
		iconViews[5].setNextFocusLeftId(R.id.iv_sub_icon);
		iconViews[5].setNextFocusRightId(R.id.iv_game_icon);
		
		//初始化头部配置图片的背景
		ImageView set_imgRefImage1=(ImageView) findViewById(R.id.set_refimg_1);
		ImageView set_imgRefImage2=(ImageView) findViewById(R.id.set_refimg_2);
		ImageView set_imgRefImage3=(ImageView) findViewById(R.id.set_refimg_3);
        ImageView set_imgRefImage4=(ImageView) findViewById(R.id.set_refimg_4);
        ImageView set_imgRefImage5=(ImageView) findViewById(R.id.set_refimg_5);
        ImageView[] imgRefImageArray = {set_imgRefImage1, set_imgRefImage2, 
        		set_imgRefImage3, set_imgRefImage4,set_imgRefImage5};
        ImageView[] refIconArray = {(ImageView) findViewById(R.id.image_game), 
        		(ImageView) findViewById(R.id.image_variety), 
        		(ImageView) findViewById(R.id.image_sport), 
        		subImageView, hosityImageView};
      //获取配置图的背景   
        for (int i = 0; i < refIconArray.length; i++) {
        	imgRefImageArray[i].setImageBitmap(BitmapUtil.createReflection(BitmapUtil.getBitmap(refIconArray[i])));
		}
        
        
        //设置首页图标焦点切换的Listener
        for (int i = 0; i < iconCount; i++) {
        	iconViews[i].setOnFocusChangeListener(focusListener);
        }
		
		//根据分辨率动态调整高亮背景容器的位移坐标
        Resources resources = this.getResources();
		int gameBg_width = resources.getDimensionPixelOffset(R.dimen.fyzb_home_gamebg_width);
		
		firstIconX = resources.getDimensionPixelSize(R.dimen.fyzb_launcher_seletcbg_margin_horizontal);
		// Each column sits one game background width, plus shadow margins on both sides, plus
		// selectBgAdjust to the right of the previous one. For example, firstIconX 40, width 300,
		// margin 10 and adjust 4 give 364, 688 and 1012.
		secondIconX = firstIconX + gameBg_width + 2 * shadowMarginHorizontal + selectBgAdjust;
		thirdIconX = secondIconX + gameBg_width + 2 * shadowMarginHorizontal + selectBgAdjust;
		settingIconX = thirdIconX + gameBg_width + 2 * shadowMarginHorizontal + selectBgAdjust;
		selectTop = resources.getDimensionPixelSize(R.dimen.fyzb_home_selectbg_top);
		subIconX = settingIconX + resources.getDimensionPixelSize(R.dimen.fyzb_home_subcriber_icon_width) + 2 * shadowMarginHorizontal;
		// The lower row starts below the setting icon and its shadow. shadowMarginTop / 2 uses
		// integer division, so an odd margin drops half a pixel.
		subSelectTop = selectTop + resources.getDimensionPixelSize(R.dimen.fyzb_home_setting_icon_hight) + shadowMarginBottom + shadowMarginTop / 2 + zoomShadowAdjust;
		
		targetX = firstIconX;
		targetY = selectTop;
		// The highlight starts on the game icon. If requestFocus triggers the listener, the posted
		// message reads the position and size only when it is handled, after the assignments
		// below.
		iconViews[0].requestFocus();
		
		focusWidth = resources.getDimensionPixelSize(R.dimen.fyzb_home_gamebg_width) 
				+ selectBgWidth * 2;
		focusHeight = resources.getDimensionPixelSize(R.dimen.fyzb_home_gamebg_height) 
				+ selectBgBaseWidth * 2;
	}

	/**
	 * 设置图标的点击监听器
	 */
	public final void setIconClickListener(OnClickListener clickListener) {
		// Requires initViews to have run, since iconViews is null before then.
		for (int i = 0; i < iconCount; i++) {
			iconViews[i].setOnClickListener(clickListener);
		}
	}
	
}
