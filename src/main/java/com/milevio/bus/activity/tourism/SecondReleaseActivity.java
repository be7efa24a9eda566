/*
 * Second step of publishing a tour: the screen collects the publisher's name, ID number and phone,
 * a title, a description of up to 1000 characters, one to three themes from a server-supplied
 * list, and at least one gallery picture cropped to 2:1. Themes come from an HTTP request and are
 * cached in shared storage, so initAdapter can show a stored list and a later reply in
 * onCallBackFromThread replaces it. Each picture goes from gallery pick to crop to
 * decodeUriAsBitmap, which keeps mImages, pics64 and the thumbnail row at matching indexes. Every
 * text, theme or picture change reruns ChangNextButton, and Next checks the ID and phone formats,
 * fills the entity and opens TourInfoActivity.
 */
package com.milevio.bus.activity.tourism;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.milevio.bus.R;
import com.milevio.bus.activity.BaseActivity;
import com.milevio.bus.activity.tourism.adapter.ThemeAdapter;
import com.milevio.bus.activity.tourism.entity.ReleaseUserInfor;
import com.milevio.bus.activity.tourism.entity.TourLineEntiy;
import com.milevio.bus.activity.tourism.entity.TourTypeInfo;
import com.milevio.bus.activity.tourism.entity.TourismLineTopic;
import com.milevio.bus.activity.tourism.view.MyEditext;
import com.milevio.bus.common.utils.StringUtil;
import com.milevio.bus.common.utils.SystemUtil;
import com.milevio.bus.entity.UserInfo;
import com.milevio.bus.parse.TourThemeResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * sp, mBack, mTitleMuddleText, mPageExplain and the HTTP, toast and shared-object helpers used
 * below are not declared here and come from BaseActivity.
 */
public class SecondReleaseActivity extends BaseActivity {
	private LinearLayout mListAddPic;
	private TextView mUpLoadPic;
	private View mNoUpLoadPic;
	private LinearLayout mThemes;
	ScrollView scrollView;
	private TextView mSure;
	private RelativeLayout mThemesHui;
	private EditText mName;
	private Button mNext;
	private TextView mTheme;
	private TextView mAddPic;
	private TextView mWordNum;
	private EditText mId;
	private EditText mPhoneNum;
	private EditText mTitle;
	public MyEditext mExplain;
	private UserInfo userinfo;
	public ListView mList_Themes;
	public List<TourTypeInfo> mListThemes;
	private RelativeLayout mThemelyout;
	ThemeAdapter adapter;
	/**
	 * Arrives from the previous screen under the "entity" extra; setEntity writes into it and Next
	 * forwards it.
	 */
	private TourLineEntiy mTourEntity;
	private ReleaseUserInfor mReleaseInfo;
	boolean isClick = false;
	/**
	 * Set by IdAndPhoneIsRight to the message for the first failed check, then shown as a toast by
	 * Next.
	 */
	String IdOrPhoneIs = null;
	/**
	 * At most three positions into mListThemes, kept in tap order; the confirm handler and
	 * setEntity both read them in this order.
	 */
	List<Integer> mSelectedThemePositions = new ArrayList<Integer>();
	/**
	 * Cleared each time the theme panel opens and rebuilt on confirm, so its text reflects only
	 * the latest confirm.
	 */
	StringBuilder SbThemes = new StringBuilder();
	
	//图片相关的
	List<Uri> mImages = new ArrayList<Uri>();
	/**
	 * One Base64 JPEG string per picture, at the same index as its Uri in mImages and its
	 * thumbnail in mListAddPic.
	 */
	ArrayList<String> pics64 = new ArrayList<String>();
	ArrayList<TourismLineTopic> selectedTopics = new ArrayList<TourismLineTopic>();
	boolean haveTheme = false;
	/**
	 * Request code for the crop result; onActivityResult decodes the picture when it returns.
	 */
	private final int PIC_FROM_LOCALPHOTO = 0;	
	/**
	 * Request code for the gallery pick; its result is sent on to the crop step.
	 */
	private final int PHOTO_REQUEST_GALLERY = 2;	//相册
	/**
	 * A fixed upload/upload.jpeg on external storage; photoUri points to it, the crop writes
	 * there, and it is deleted after each crop result.
	 */
	File picFile = null;
	Uri photoUri = null;
	/**
	 * A pending replacement: the tapped thumbnail frame and its 1-based index, both reset after
	 * use.
	 */
	FrameLayout replacedImageFrame = null;
	int replacedImagePosition = 0;
	
	public static final String RELEASE_THEME_SAVE = "RELEASE_THEME_SAVE";
	public static final int GET_THEMES_CODE_RESULT  = 1;
	public static final String SAVE_OR_GET_PICS64 = "SAVE_OR_GET_PICS64";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_release);
		// setEntity writes into this object without a null check, so the starting intent must
		// carry this extra.
		mTourEntity = (TourLineEntiy) getIntent().getSerializableExtra("entity");
		initProcedure();
		// Themes are requested on every open, even when a cached list exists, so the cache gets
		// refreshed.
		getThemes();
	}

	@Override
	public void initParam() {

		
	}
	
	/**
	 * Copies form values into mTourEntity and a new mReleaseInfo; nickname and head icon are taken
	 * only when a cached user was found in initValue. selectedTopics is rebuilt as a new list on
	 * each call, so repeated Next taps never add duplicates.
	 */
	public void setEntity(){
		mReleaseInfo = new ReleaseUserInfor();
		if (userinfo != null) {
			mTourEntity.setNickName(userinfo.getNickname());
			mTourEntity.setHeadIcon(userinfo.getHeadIcon());
		}
		mTourEntity.setTourismName(mTitle.getText().toString());
		selectedTopics = new ArrayList<TourismLineTopic>();
		for (int i = 0; i < mSelectedThemePositions.size(); i++) {
			TourismLineTopic topic = new TourismLineTopic();
			// mSelectedThemePositions holds list positions into mListThemes in the order they were tapped.
			// mListThemes must therefore still be the same list that was shown.
			topic.setTOPIC_ID(mListThemes.get(mSelectedThemePositions.get(i)).getId());
			topic.setTOPIC_NAME(mListThemes.get(mSelectedThemePositions.get(i)).getTopicName());
			selectedTopics.add(topic);
		}
		mTourEntity.setTourismLineTopics(selectedTopics);
		// The description is stored in HTML form via ChengExplain, not as typed.
		mTourEntity.setTourismDesc(ChengExplain(mExplain.getText().toString()));
		mReleaseInfo.setReleaseID(mId.getText().toString());
		mReleaseInfo.setReleaseName(mName.getText().toString());
		mReleaseInfo.setReleasePhone(mPhoneNum.getText().toString());
	}
	
	/**
	 * 改换简介中的空格和换行符
	 */
	public String ChengExplain(String str){
		// Turn spaces and line breaks into HTML so the description keeps its layout when rendered.
		// For example, "a b\nc" becomes "a&nbsp;b<br>c".
		return str.replaceAll(" ", "&nbsp;").replaceAll("\n", "<br>");
	}
	

	@Override
	public void initView() {
		scrollView = (ScrollView)findViewById(R.id.My_second_release_sv);
		mListAddPic = (LinearLayout)findViewById(R.id.g_second_release_photos);
		mNoUpLoadPic = findViewById(R.id.v_second_release_uppic);
		mUpLoadPic = (TextView)findViewById(R.id.t_second_release_uppic);
		mThemes = (LinearLayout)findViewById(R.id.l_second_release_theme);
		mThemesHui = (RelativeLayout)findViewById(R.id.r_theme_hui);
		mSure = (TextView)findViewById(R.id.t_second_release_sure);
		mName = (EditText)findViewById(R.id.e_second_release_name);
		mNext = (Button)findViewById(R.id.b_second_release_next);
		mTheme = (TextView)findViewById(R.id.t_second_release_theme);
		mAddPic = (TextView)findViewById(R.id.t_second_release_addpic);
		mWordNum = (TextView)findViewById(R.id.t_second_release_num);
		mId = (EditText)findViewById(R.id.e_second_release_ID);
		mPhoneNum = (EditText)findViewById(R.id.e_second_release_photonum);
		mTitle = (EditText)findViewById(R.id.e_second_release_title);
		mExplain = (MyEditext)findViewById(R.id.e_second_release_explain);
		mThemelyout = (RelativeLayout)findViewById(R.id.r_second_release_th);
		mList_Themes = (ListView)findViewById(R.id.l_second_realse_listtheme);
	}

	/**
	 * Adds the method name and stored session id to the base parameter map; the reply comes back
	 * to onCallBackFromThread with GET_THEMES_CODE_RESULT. When offline only a toast is shown and
	 * no request is made.
	 */
	public void getThemes(){
		if(SystemUtil.checkNetState(this)){
			Map<String,Object> paramsMap=SystemUtil.getBaseMapV3();
			paramsMap.put("sysMethod","api.app.bus.tourismTopicDic");
			paramsMap.put("sysSid", sp.getString("sessionId", ""));
			startHttpRequst("GET", "https://api.tour-app.example/router?", paramsMap, GET_THEMES_CODE_RESULT);
		}else{
			showToast(getResources().getString(R.string.net_exception));
		}
	}
	
	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
		switch (resultCode) {
		case GET_THEMES_CODE_RESULT:
			try {
				if(resolveErrorCode(resultJson)){
					TourThemeResponse reponse = new TourThemeResponse();
					reponse.parseResponse(resultJson);
					if (reponse.getResult() != null) {
						mListThemes = reponse.getResult();
						saveObjectToShared(mListThemes, RELEASE_THEME_SAVE, true);
					}
					adapter.setThemes(mListThemes);
					adapter.notifyDataSetChanged();
					// Setting the adapter here covers the case where no cached list existed, since
					// initAdapter only attaches it when the cache was present.
					mList_Themes.setAdapter(adapter);
				}
			} catch (Exception e) {
			}
			break;
		}
	}
	

	@Override
	public void initListener() {
		mSure.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mThemes.setOnClickListener(this);
		mThemesHui.setOnClickListener(this);
		mUpLoadPic.setOnClickListener(this);
		mAddPic.setOnClickListener(this);
		mExplain.addTextChangedListener(mTextWatcher);
		mName.addTextChangedListener(mEditextTextWatcher);
		mId.addTextChangedListener(mEditextTextWatcher);
		mPhoneNum.addTextChangedListener(mEditextTextWatcher);
		mTitle.addTextChangedListener(mEditextTextWatcher);
		mNext.setOnClickListener(this);
		// Toggles a theme: tapping a selected position removes it, otherwise it is added while
		// fewer than three are chosen. For example, with [4, 1, 7] selected, tapping 2 shows the
		// limit toast, and tapping 1 leaves [4, 7].
		mList_Themes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mSelectedThemePositions.contains(position)){
					for (int i = 0; i < mSelectedThemePositions.size(); i++) {
						if(mSelectedThemePositions.get(i) == position){
							mSelectedThemePositions.remove(i);
						}
					}
				}else if(mSelectedThemePositions.size() <=2){
					mSelectedThemePositions.add(position);
				}else{
					showToast("最多可选三个主题");
				}
				// The adapter gets the positions to highlight, then redraws the rows.
				adapter.blueTheme(mSelectedThemePositions);
				adapter.notifyDataSetChanged();
			}
		});
		// Any touch on the scroll area hides the soft keyboard; returning false lets the
		// ScrollView still handle the scroll.
		scrollView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View view = getWindow().peekDecorView();
				if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Opens the theme panel, refetching themes if none are loaded yet, and hides the keyboard
		// so the panel is not covered.
		case R.id.l_second_release_theme:
			if(mListThemes == null){
				getThemes();
			}
			View view = getWindow().peekDecorView();
			if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			SbThemes.setLength(0);
			mThemelyout.setVisibility(View.VISIBLE);
			break;
		// Clearing the replacement state makes decodeUriAsBitmap append the new picture rather
		// than swap one.
		case R.id.t_second_release_addpic:
			//添加照片
			replacedImageFrame = null;
			replacedImagePosition = 0;
			doHandlerPhoto(PIC_FROM_LOCALPHOTO);
			break;
		case R.id.t_second_release_uppic:
			Toast.makeText(getApplicationContext(), "上传", Toast.LENGTH_SHORT).show();
			break;
		// Next only responds while ChangNextButton has made it clickable. Pictures go to the next
		// screen through shared storage under SAVE_OR_GET_PICS64, while the bundle carries the
		// tour entity, publisher info and, under "touPics", selectedTopics.
		case R.id.b_second_release_next:
			if(IdAndPhoneIsRight()){
				setEntity();
				saveObjectToShared(pics64, SAVE_OR_GET_PICS64, true);
				Intent intentNext = new Intent(getApplicationContext(), TourInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("tourEntity", mTourEntity);
				bundle.putSerializable("userEntity", mReleaseInfo);
				bundle.putSerializable("touPics", selectedTopics);
				intentNext.putExtras(bundle);
				startActivity(intentNext);
			}else{
				Toast.makeText(getApplicationContext(), IdOrPhoneIs, Toast.LENGTH_SHORT).show();
			}
			break;
		// Tapping the grey backdrop closes the panel without confirming; selected positions are
		// kept and mTheme is left unchanged.
		case R.id.r_theme_hui:
			mThemelyout.setVisibility(View.GONE);
			break;
		// Joins the chosen topic names in tap order with a full-width comma, e.g. selections "A"
		// then "B" give "A，B". With nothing selected the builder stays empty and mTheme is
		// cleared, which keeps Next disabled.
		case R.id.t_second_release_sure:
			if (mSelectedThemePositions.size() ==3) {
				SbThemes.append(mListThemes.get(mSelectedThemePositions.get(0)).getTopicName()+"，");
				SbThemes.append(mListThemes.get(mSelectedThemePositions.get(1)).getTopicName()+"，");
				SbThemes.append(mListThemes.get(mSelectedThemePositions.get(2)).getTopicName());
			}
			if (mSelectedThemePositions.size() ==2) {
				SbThemes.append(mListThemes.get(mSelectedThemePositions.get(0)).getTopicName()+"，");
				SbThemes.append(mListThemes.get(mSelectedThemePositions.get(1)).getTopicName());
			}
			if (mSelectedThemePositions.size() ==1) {
				SbThemes.append(mListThemes.get(mSelectedThemePositions.get(0)).getTopicName());
			}
			// The outcome rests on the length test, since a StringBuilder never equals a String.
			if(!SbThemes.equals("") && SbThemes.length() !=0){
				haveTheme = true;
				mTheme.setText(SbThemes);
				ChangNextButton();
			}else{
				mTheme.setText("");
				ChangNextButton();
			}
			mThemelyout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	 /**
	  * Makes sure the upload directory and file exist, points photoUri at the file so the crop can
	  * write there, then opens the gallery picker. The type argument is not read. Any exception,
	  * such as failing to create the file, ends the method before the picker starts.
	  */
	 private void doHandlerPhoto(int type) {
	        try {
	                File pictureFileDir = new File(Environment.getExternalStorageDirectory(), "/upload");  
	                if (!pictureFileDir.exists()) {  
	                    pictureFileDir.mkdirs();  
	                }  
	                picFile = new File(pictureFileDir, "upload.jpeg");  
	                if (!picFile.exists()) {  
	                	picFile.createNewFile();//创建图片文件  
	                }  
	                photoUri = Uri.fromFile(picFile);//裁剪结果的保存路径
	                Intent intent = new Intent(Intent.ACTION_PICK);// 跳转到相册拿照片  
                    intent.setType("image/*");  
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	        } catch (Exception e) {  
	        	
	        }  
	    }  



/**
 * Sends the picked image to the crop action; its result returns to onActivityResult under
 * PIC_FROM_LOCALPHOTO.
 */
private void cropImageUriByTakePhoto(Uri uri) {  
Intent intent = new Intent("com.android.camera.action.CROP");  
intent.setDataAndType(uri, "image/*");
setIntentParams(intent);
startActivityForResult(intent, PIC_FROM_LOCALPHOTO);  
}  

/**
 * Asks for a 2:1 crop scaled to screen width by half of it, e.g. 1080 x 540 on a 1080-pixel-wide
 * screen. With return-data false and EXTRA_OUTPUT set, the cropped image is written to photoUri
 * rather than returned inside the intent.
 */
private void setIntentParams(Intent intent) {  

intent.putExtra("crop", "true");
intent.putExtra("aspectX", 2);
intent.putExtra("aspectY", 1);
intent.putExtra("outputX", SystemUtil.getScreenWidth(this));
intent.putExtra("outputY", SystemUtil.getScreenWidth(this)/2);
intent.putExtra("noFaceDetection", true); // no face detection
intent.putExtra("scale", true);
intent.putExtra("scaleUpIfNeeded", true);
intent.putExtra("return-data", false); 
intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

}  
/**
 * Decodes the cropped image, encodes it to Base64, and builds a thumbnail frame with
 * tap-to-replace and remove actions, then either swaps it into the pending slot or appends it.
 * Both lists and the layout change together so their indexes stay aligned.
 */
private void decodeUriAsBitmap(final Uri uri){		
		Bitmap miniBitmap;    
        FileOutputStream fos = null;
        InputStream in = null;
    try {  
    	// The picture is only added while the network is up; offline, a toast is shown and the
    	// crop result is dropped.
    	if(SystemUtil.checkNetState(this)){
        	in = getContentResolver().openInputStream(uri);
        	miniBitmap = BitmapFactory.decodeStream(in);    
    		if(miniBitmap !=null){
    			// The Base64 string is held in miniBitmapWord until it is placed into pics64
    			// below.
    			miniBitmapWord = miniBitmapToBase64(uri, miniBitmap);
    			mAddPic.setVisibility(View.VISIBLE);
    			mListAddPic.setVisibility(View.VISIBLE);
    			final FrameLayout FrameView = (FrameLayout) View.inflate(getApplicationContext(), R.layout.item_second_release_photo, null);
    			// Padding depends on how many images are already listed. Exactly one gives 15dp;
    			// any other count uses the computed margin from getPhotoMargin().
    			if(mImages.size() ==1){
    				FrameView.setPadding(dip2px(getApplicationContext(), 15), 0, 0, 0);
    			}else{
    				FrameView.setPadding(getPhotoMargin(), 0, 0, 0);
    			}
    			ImageView iv = (ImageView) FrameView.findViewById(R.id.i_item_second_imag);
    			RelativeLayout quit = (RelativeLayout) FrameView.findViewById(R.id.r_item_second_quit);
    			// Tapping a thumbnail records its frame and 1-based index by finding this frame's
    			// Uri object in mImages, then reopens the picker; the next crop result replaces
    			// it.
    			iv.setOnClickListener(new View.OnClickListener() {					
    				@Override
    				public void onClick(View v) {
    					for (int i = 0; i < mImages.size(); i++) {
    						if(mImages.get(i) == uri){
    							replacedImagePosition = i+1;
    							replacedImageFrame = FrameView;
    						}
						}
    					doHandlerPhoto(PIC_FROM_LOCALPHOTO);
    				}
    			});
    			// Removing a picture drops its frame and the entries at the same index in mImages
    			// and pics64, then rechecks whether Next may be enabled.
    			quit.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					mListAddPic.removeView(FrameView);
    					for (int i = 0; i < mImages.size(); i++) {
    						if(mImages.get(i) == uri){
    							mImages.remove(i);
    							pics64.remove(i);
    						}
						}
    					ChangNextButton();
    				}
    			});
    		    iv.setImageBitmap(miniBitmap);
    		    // A pending replacement is marked by replacedImagePosition, which is the 1-based position set
    		    // when a thumbnail is tapped. Zero means none, so the new picture is appended
    		    // instead. The image is swapped in place in mImages, pics64 and the layout,
    		    // keeping all three aligned.
    		    if(replacedImageFrame != null && replacedImagePosition != 0){
    		    	mImages.remove(replacedImagePosition-1);
    		    	mImages.add(replacedImagePosition-1, uri);
    		    	pics64.remove(replacedImagePosition-1);
    		    	pics64.add(replacedImagePosition-1, miniBitmapWord);
    		    	mListAddPic.removeView(replacedImageFrame);
    		    	mListAddPic.addView(FrameView, replacedImagePosition-1);
    		    	replacedImageFrame = null;
    		    	replacedImagePosition = 0;
    		    }else{
    		    	pics64.add(miniBitmapWord);
        		    mImages.add(uri);
        		    mListAddPic.addView(FrameView);
    		    }
    		    ChangNextButton();
    		}
    	}else{
			showToastMultiplexing(getResources().getString(R.string.net_exception));
		}
    } catch (Exception e) {  
        e.printStackTrace();  
    } finally {  
        if (fos != null) {  
            try {  
                fos.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        if (in != null) {  
            try {  
                in.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  
} 
					/**
					 * Holds the last encoded picture between encoding and insertion in
					 * decodeUriAsBitmap.
					 */
					private String miniBitmapWord;

	/**
	 * Compresses to JPEG at quality 100, then recompresses with quality lowered by 10 per pass
	 * while the output is over the size limit; quality goes no lower than 0. Base64.DEFAULT adds
	 * line breaks to the string. A null bitmap or an IOException yields an empty string.
	 */
	private String miniBitmapToBase64(Uri uri, Bitmap miniBitmap) {
		String bitmapWord = "";
		ByteArrayOutputStream baosBm = new ByteArrayOutputStream();
		int options = 100;
		if (miniBitmap != null) {
			try {
				miniBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baosBm);
		          // The limit uses integer kilobytes: 103,000 bytes counts as 100 and passes,
		          // while 103,424 bytes counts as 101 and triggers another pass.
		          while(baosBm.toByteArray().length/1024 > 100) {                     
		              double widthMath = (baosBm.toByteArray().length/1024)/100;     
		              if ( widthMath > 0) {                                    
		                  // 每次都减少10                  
		                  if ( options > 0)                                    
		                      options -= 10;          
		                  }          
		              baosBm.reset();                            
		              miniBitmap.compress(Bitmap.CompressFormat.JPEG, options, baosBm); 
				}
		          baosBm.flush();
		          baosBm.close();
		           bitmapWord = Base64.encodeToString(baosBm.toByteArray(), Base64.DEFAULT);
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if (baosBm != null) {  
				  try {  
				      baosBm.flush();  
				      baosBm.close();  
				  } catch (IOException e) {  
				      e.printStackTrace();  
				  }  
			}  
			}
			return bitmapWord;
		}
		return bitmapWord;
	}
    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);  
	        switch (requestCode) {
	        case PIC_FROM_LOCALPHOTO:
	        	try {
	        		if(data!= null){
	        			if(data.getData() == null){
	        				decodeUriAsBitmap(photoUri);	
	        			}else{
	        				decodeUriAsBitmap(data.getData());
	        			}
	        		}  	
	        		if (picFile != null) { 
	        			picFile.delete(); 
	        	    }
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	            break;
	        case PHOTO_REQUEST_GALLERY:  //相册选择图片
        		if (data != null) {	  
        			Uri uri = data.getData();  
        	    	cropImageUriByTakePhoto(uri);
        	    }
        		break;
	        }
	 }
	    
	@Override
	public void initAdapter() {
		adapter = new ThemeAdapter(this);
		mListThemes = (List<TourTypeInfo>) readObjectFromShared(RELEASE_THEME_SAVE, true);
		if (mListThemes != null) {
			adapter.setThemes(mListThemes);
			adapter.notifyDataSetChanged();
			mList_Themes.setAdapter(adapter);
	}
	}
	/**
	 * Keeps the description counter current and rechecks Next on every change. onTextChanged runs
	 * before afterTextChanged, so temp already holds the new text.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s; 
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			
				editStart = mExplain.getSelectionStart();
				editEnd = mExplain.getSelectionEnd();
				mWordNum.setText("" + temp.length());
				ChangNextButton();
			// Past 1000 characters, the span from one before the cursor to the selection end is
			// removed; e.g. typing the 1001st character at the end deletes index 1000.
			if (temp.length() > 1000) {
				Toast.makeText(SecondReleaseActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				mExplain.setSelection(editStart);
			}
		}
	};
	@Override
	public void initValue() {
		 mPageExplain = "SecondReleaseActivity";
		 mTitleMuddleText.setText("发布活动");
		 mNext.setClickable(false);
		 mExplain.getParent().requestDisallowInterceptTouchEvent(true);
		 userinfo = (UserInfo) readObjectFromShared(sp.getInt("userId", 0) + "userinfo_chech_key", false);
		if (userinfo != null) {
			mPhoneNum.setText(""+userinfo.getMobile());
		}
	}
	
	/**
	 * True only when all six text fields are non-empty and at least one picture is added. The
	 * theme counts only once it has been confirmed into mTheme.
	 */
	public boolean ediTextIsRight(){
		if(!mName.getText().toString().equals("") && !mId.getText().toString().equals("")
				&& !mPhoneNum.getText().toString().equals("") && !mTitle.getText().toString().equals("")
				&& !mExplain.getText().toString().equals("") && !mTheme.getText().toString().equals("") && mImages.size() != 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Checks the ID number first, then the phone, and stops at the first failure, leaving its
	 * message in IdOrPhoneIs.
	 */
	public boolean IdAndPhoneIsRight(){
		if(!StringUtil.isIdCardValid(mId.getText().toString())){
			IdOrPhoneIs = "身份证号输入错误";
			return false;
		}
		if (!StringUtil.isPhoneNumberValid(mPhoneNum.getText().toString())) {
			IdOrPhoneIs = "手机号输入错误";
			return false;
		}
		return true;
	}
	
	/**
	 * Enables Next with the title colour when the form is complete, otherwise disables it and
	 * greys it out.
	 */
	public void ChangNextButton(){
		if(ediTextIsRight()){
			mNext.setClickable(true);
			mNext.setBackgroundColor(getResources().getColor(R.color.title_bg));
		}else{
			mNext.setClickable(false);
			mNext.setBackgroundColor(getResources().getColor(R.color.tc_b3b3b3));
		}
	}
	
	/**
	 * Shared by the name, ID, phone and title fields; only afterTextChanged acts, rechecking Next.
	 */
	TextWatcher mEditextTextWatcher = new TextWatcher() {
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s; 
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			ChangNextButton();
		}
	};
	
	   /**
	    * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15 dp at density 2.0
	    * gives 30.5, which becomes 30.
	    */
	   public static int dip2px(Context context, double dpValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	   }
	   
	   /**
	    * Splits the screen width left over after 318 dp into three gaps, e.g. a 1080-pixel screen
	    * at density 3.0 gives (1080 - 954) / 3 = 42 pixels.
	    */
	   public int getPhotoMargin(){
		   WindowManager wm=this.getWindowManager();
		   int width=wm.getDefaultDisplay().getWidth();
		   return (width - dip2px(getApplicationContext(), 318))/3;
	   }
}
