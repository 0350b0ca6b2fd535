/*
 * A composite toolbar view that inflates a fixed layout, shows only the optional child views
 * requested through Feature values, and routes their clicks to listeners. Features come from code
 * or from a bit-mask XML attribute. init must run before every other method because it looks up
 * each child view and builds the drop-down dialog; readAttrs then applies attributes on top. The
 * search button toggles between a search field and the views recorded by activateFeature. Option
 * titles collected by the addOption methods become rows in a dialog that the notification button
 * opens and that a one-time layout listener positions under that button.
 */
package com.quavavel.czcommons.custom.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quavavel.czcommons.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class TitleBar extends FrameLayout implements View.OnClickListener {

	/**
	 * Each constant carries a distinct single bit so a set of features fits in one int, as
	 * readAttrs uses it; the string is the name matched by getFeature and returned by toString.
	 */
	public static enum Feature {
		TITLE("title", 1 << 0), 
		BACK_BUTTON("back_button", 1 << 1), 
		SEARCH("search", 1 << 2), 
		NOTIFICATION_MENU("notification_menu", 1 << 3), 
		EXTRA_MENU_ITEMS("extra_menu_items", 1 << 4),
		QUICK_ACTION_BUTTON("quick_action_button", 1 << 5),
		TITLE_BAR_DECORATOR("title_bar_decorator", 1 << 6);
		
		public final String featureTitle;
		public final int value;

		Feature(String featureTitle, int value){
			this.featureTitle = featureTitle;
			this.value = value;
		}

		@Override
		public String toString() {
			return featureTitle;
		}

		/**
		 * Maps the lower-case name back to its constant; null, unknown or differently cased input
		 * returns null instead of throwing as valueOf would on an unknown name.
		 */
		public static Feature getFeature(String string){
			Feature feature = null;
			if(string != null){
				if(string.equals("title")){
					feature = Feature.valueOf("TITLE");
				}
				else if(string.equals("back_button")){
					feature = Feature.valueOf("BACK_BUTTON");
				}
				else if(string.equals("search")){
					feature = Feature.valueOf("SEARCH");
				}
				else if(string.equals("notification_menu")){
					feature = Feature.valueOf("NOTIFICATION_MENU");
				}
				else if(string.equals("extra_menu_items")){
					feature = Feature.valueOf("EXTRA_MENU_ITEMS");
				}
				else if(string.equals("quick_action_button")){
					feature = Feature.valueOf("QUICK_ACTION_BUTTON");
				}
				else if(string.equals("title_bar_decorator")){
					feature = Feature.valueOf("TITLE_BAR_DECORATOR");
				}
			}

			return feature;
		}
	}

	private TextView title, notificationCount;
	private LinearLayout extraMenuItems;
	private ImageButton backButton, notificationButton, searchButton, quickActionButton;
	private AutoCompleteTextView searchText; 
	private OnKeyboardImeActionSearchEventListener onKeyboardImeActionSearchEventListener;
	private OnSearchTextChangeEventListener onSearchTextChangeEventListener;
	private TableLayout navigationOptionList;
	private Dialog navigationOptionsDialog;
	/**
	 * Last count passed to setNotificationCount; writing this public field directly changes
	 * neither the label text nor its visibility.
	 */
	public int notificationCountValue = 0;
	private ImageView titleBarDecorator;
	private RelativeLayout parentContainer;
	/**
	 * Views that showSearchBar hides and hideSearchBar shows again; filled by activateFeature and
	 * emptied by clearViews, so it follows the current feature set, and a feature activated twice
	 * adds its view once.
	 */
	private final HashSet<View> viewToBeHiddenBySearchButton = new HashSet<View>();
	private OnDropMenuSelectionListener onNavigationOptionSelectionListener;
	/**
	 * Titles shown in the drop-down; an index in this list is the position passed to
	 * OnDropMenuSelectionListener.
	 */
	private final ArrayList<String> navigationOptionListTitle = new ArrayList<String>();
	LayoutInflater inflater;

	public static interface OnSearchTextChangeEventListener {
		void afterSearchTextChanged(Editable editable);
	}

	public static interface OnDropMenuSelectionListener {
		void onDropMenuSelected(int position, String title);
	}

	public static interface OnKeyboardImeActionSearchEventListener {
		void keyboardImeActionSearchButtonPressed(String searchString);
	}

	public TitleBar(Context context) {
		super(context);
		init();
	}

	/**
	 * Attributes are read after init because they act on the child views that init looks up.
	 */
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		readAttrs(context, attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		readAttrs(context, attrs);
	}

	/**
	 * Every optional view starts GONE, and none is left for the search bar to bring back, so that
	 * only the requested features end up shown.
	 */
	private void clearViews() {
		viewToBeHiddenBySearchButton.clear();
		backButton.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		notificationCount.setVisibility(View.GONE);
		notificationButton.setVisibility(View.GONE);
		searchText.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		extraMenuItems.setVisibility(View.GONE);
		quickActionButton.setVisibility(View.GONE);
		titleBarDecorator.setVisibility(View.GONE);
	}

	/**
	 * SEARCH, NOTIFICATION_MENU and EXTRA_MENU_ITEMS add nothing to the hidden set, so those views
	 * stay on screen while the search field is open.
	 */
	private void activateFeature(Feature feature) {
		switch (feature) {
			case BACK_BUTTON:
				backButton.setVisibility(View.VISIBLE);
				viewToBeHiddenBySearchButton.add(backButton);
				break;
	
			case TITLE:
				title.setVisibility(View.VISIBLE);
				viewToBeHiddenBySearchButton.add(title);
				break;
	
			case SEARCH:
				searchButton.setVisibility(View.VISIBLE);
				// INVISIBLE still counts as closed for isSearchBarVisible, which only tests for
				// VISIBLE.
				searchText.setVisibility(View.INVISIBLE);
				break;
	
			case NOTIFICATION_MENU:
				notificationButton.setVisibility(View.VISIBLE);
				// This hides the badge whatever notificationCountValue holds; a later
				// setNotificationCount call with a positive count shows it.
				notificationCount.setVisibility(View.INVISIBLE);
				break;
	
			case EXTRA_MENU_ITEMS:
				extraMenuItems.setVisibility(View.VISIBLE);
				break;
	
			case QUICK_ACTION_BUTTON:
				quickActionButton.setVisibility(View.VISIBLE);
				viewToBeHiddenBySearchButton.add(quickActionButton);
				break;
			
			case TITLE_BAR_DECORATOR:
				titleBarDecorator.setVisibility(View.VISIBLE);
				viewToBeHiddenBySearchButton.add(titleBarDecorator);
				break;
		}
	}

	/**
	 * Replaces the current feature set rather than adding to it: everything is hidden first, then
	 * each listed feature is shown; with no arguments every optional view ends up GONE.
	 */
	public void setFeatures(Feature... featureList) {
		clearViews();
		for (int i=0; i < featureList.length; i++) {
			Feature feature = featureList[i];
			activateFeature(feature);
		}
	}

	/**
	 * Same as the varargs form; set order does not matter because each feature touches different
	 * views.
	 */
	public void setFeatures(HashSet<Feature> featureSet) {
		clearViews();
		Iterator<Feature> iterator = featureSet.iterator();
		while (iterator.hasNext()) {
			Feature feature = iterator.next();
			activateFeature(feature);
		}
	}

	/**
	 * Null, empty or whitespace-only titles are ignored and the previous text stays; other strings
	 * are set untrimmed, so " Home " keeps its spaces.
	 */
	public void setTitle(String titleString){
		if(titleString != null && !titleString.trim().equals(""))
			title.setText(titleString);
	}

	/**
	 * New options reach the menu only when rows are rebuilt, which showNotificationMenu does
	 * before each opening.
	 */
	public void addOption(String title) {
		navigationOptionListTitle.add(title);
	}

	public void addOptions(ArrayList<String> titles) {
		navigationOptionListTitle.addAll(titles);
	}

	/**
	 * Clearing first makes the given list replace the options, so reported positions restart at 0.
	 */
	public void addOptionsWithReset(ArrayList<String> titles) {
		navigationOptionListTitle.clear();
		navigationOptionListTitle.addAll(titles);
	}

	/**
	 * A null array leaves the options unchanged.
	 */
	public void addOptions(String[] titles) {
		if(titles != null){
			for (String title: titles) {
				navigationOptionListTitle.add(title);
			}
		}
	}

	public void setOnSearchTextChangeEventListener(OnSearchTextChangeEventListener listener) {
		this.onSearchTextChangeEventListener = listener;
	}

	public void clearOnSearchTextChangeEventListener() {
		this.onSearchTextChangeEventListener = null;
	}

	public void setOnNavigationOptionSelectionListener(OnDropMenuSelectionListener listener) {
		this.onNavigationOptionSelectionListener = listener;
	}

	public void clearOnNavigationOptionSelectionListener(){
		this.onNavigationOptionSelectionListener = null;
	}

	public void setOnKeyboardImeActionSearchEventListener(OnKeyboardImeActionSearchEventListener listener) {
		this.onKeyboardImeActionSearchEventListener = listener;
	}

	public void clearOnKeyboardImeActionSearchEventListener() {
		this.onKeyboardImeActionSearchEventListener = null;
	}

	/**
	 * Order matters: each child view must be found before initNavigationDialog, which registers on
	 * notificationButton, and before setNotificationCount, which writes notificationCount. The
	 * text listeners used here are field initialisers, which have already run when the constructor
	 * body calls init.
	 */
	private void init() {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.title_bar, this, true);
		parentContainer = (RelativeLayout) findViewById(R.id.parent_container);
		
		searchText = (AutoCompleteTextView) findViewById(R.id.search_text);
		searchText.addTextChangedListener(watcher);
		searchText.setOnEditorActionListener(editorActionListener);
		
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		notificationButton = (ImageButton) findViewById(R.id.notifcation_button);
		notificationButton.setOnClickListener(this);

		notificationCount = (TextView) findViewById(R.id.notification_count);
		
		title = (TextView) findViewById(R.id.title);
		
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		extraMenuItems = (LinearLayout) findViewById(R.id.extra_menu_items);
		
		quickActionButton = (ImageButton) findViewById(R.id.quick_action_button);
		
		titleBarDecorator = (ImageView) findViewById(R.id.title_bar_decorator);

		initNavigationDialog();
		// With the initial value 0 this leaves the label reading "0" and INVISIBLE.
		setNotificationCount(notificationCountValue);
	}
	
	

	/**
	 * The title is applied only when tb_title is present; features only when feature is set,
	 * otherwise the visibilities from the inflated layout are kept.
	 */
	private void readAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		String titleStr = typedArray.getString(R.styleable.TitleBar_tb_title);
		if(titleStr != null){
			setTitle(titleStr);
		}

		// "feature" attribute is a bit mask of Feature values
		int features = typedArray.getInt(R.styleable.TitleBar_feature, -1);
		// -1 marks a missing attribute, so an explicit mask of -1, which would otherwise enable
		// every feature, also leaves the features untouched.
		if (features != -1) {
			clearViews();
			Feature[] allFeatures = Feature.values();
			for (Feature feature : allFeatures) {
				// A feature is active when all its bits are in the mask; a mask of 3 (1|2) shows
				// TITLE and BACK_BUTTON, and 64 shows only TITLE_BAR_DECORATOR.
				if ((feature.value & features) == feature.value) {
					activateFeature(feature);
				}
			}
		}

		// The TypedArray must not be read after recycle.
		typedArray.recycle();
	}
	
	public void setNotificationCount(int count){
		notificationCountValue = count;
		notificationCount.setText(String.valueOf(count));

		// Zero or negative counts keep their text but become INVISIBLE, so the layout does not
		// shift; 5 shows "5", while -2 sets "-2" and hides it.
		if (count <= 0) {
			notificationCount.setVisibility(View.INVISIBLE);
		}
		else{
			notificationCount.setVisibility(View.VISIBLE);
		}
	}

	// Positions the drop-down dialog below the notification button once it has been laid out
	private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Width stays 0 until the button is measured, and also while it is GONE, so such
			// passes are skipped and the listener stays registered.
			if(notificationButton.getWidth() > 0){
				// Rows are built from the options present at this moment, and again each time the
				// menu opens; the listener removes itself below, so this block runs once.
				addOptionItemsToDropDownMenu();
				Window window = navigationOptionsDialog.getWindow();
				window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				WindowManager.LayoutParams wlp = window.getAttributes();
				wlp.gravity = Gravity.TOP|Gravity.RIGHT;
				wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				int[] dropDownMenuLocationOnScreen = new int[2];
				notificationButton.getLocationOnScreen(dropDownMenuLocationOnScreen);
				// The dialog's top sits 15 pixels above the button's bottom edge on screen: a
				// button at y=48 with height 96 gives y=129. With RIGHT gravity, x is an offset
				// from the right edge, moved in by 20.
				wlp.y = dropDownMenuLocationOnScreen[1] + notificationButton.getHeight() - 15;
				wlp.x = wlp.x + 20;
				window.setAttributes(wlp);

				ViewTreeObserver vto = notificationButton.getViewTreeObserver(); 
				vto.removeGlobalOnLayoutListener(onGlobalLayoutListener);
			}
		}
	};

	/**
	 * Builds the dialog once per TitleBar; showNotificationMenu and dismissNotificationMenu show
	 * and hide it, and onGlobalLayoutListener places it.
	 */
	private void initNavigationDialog() {
		View view = inflater.inflate(R.layout.title_bar_drop_down_menu, null, false);
		navigationOptionList = (TableLayout) view.findViewById(R.id.table_list);		
		navigationOptionsDialog = new Dialog(getContext(), R.style.MyCustomTheme);
		navigationOptionsDialog.setCanceledOnTouchOutside(true);
		navigationOptionsDialog.setContentView(view);
		notificationButton.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener); 
	}

	/**
	 * Each row's handler captures its own index, reads the title again at click time, and
	 * dismisses the dialog whether or not a listener is set.
	 */
	private void addOptionItemsToDropDownMenu() {
		navigationOptionList.removeAllViews();
		for (int i=0; i < navigationOptionListTitle.size(); i++) {
			final int position = i;
			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.title_bar_single_option, null, false);
			TextView title = (TextView) row.findViewById(R.id.option_title);
			title.setText(navigationOptionListTitle.get(i));
			row.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(onNavigationOptionSelectionListener != null){
						onNavigationOptionSelectionListener.onDropMenuSelected(position, navigationOptionListTitle.get(position));
					}
					navigationOptionsDialog.dismiss();
				}
			});
			navigationOptionList.addView(row);
		}		
	}

	@Override
	public void onClick(View v) {
		
		// Only the notification, search and back buttons are given this listener in init; other
		// views use listeners supplied by the caller.
		int viewId = v.getId();
		if(viewId ==  R.id.notifcation_button){
			showNotificationMenu();
		}
		else if(viewId ==  R.id.search_button){
			onSearchButtonPressed();
		}
		else if(viewId ==  R.id.back_button){
			onBackButtonPressed();
		}
	}
	
	private void onBackButtonPressed() {
		Class<Activity> activityClass;
		activityClass = android.app.Activity.class;
		Context context = getContext();
		// Equivalent to an instanceof test on the context, so when the view's context is a wrapper
		// around an Activity rather than the Activity itself, the click does nothing.
		if(activityClass.isAssignableFrom(context.getClass())){
			Activity activity = (Activity) context;
			activity.onBackPressed();
		}
	}
	
	/**
	 * With no options the button does nothing; otherwise it toggles the dialog, rebuilding rows
	 * before each show so options added since are included.
	 */
	public void showNotificationMenu() {
		if(navigationOptionListTitle.size() != 0){
			if(navigationOptionsDialog.isShowing()){
				navigationOptionsDialog.dismiss();
			}
			else{
				addOptionItemsToDropDownMenu();
				navigationOptionsDialog.show();
			}
		}
	}

	public void dismissNotificationMenu() {
		navigationOptionsDialog.dismiss();
	}
	
	/**
	 * When the field is open, the button closes it and, if a search listener is set, reports the
	 * current text as a search; when it is closed, the button opens it and requests the keyboard.
	 */
	private void onSearchButtonPressed() {
		
		if(isSearchBarVisible()){
			setImeVisibility(false);
			hideSearchBar();

			if(onKeyboardImeActionSearchEventListener != null){
				setImeVisibility(false);
				hideSearchBar();
				onKeyboardImeActionSearchEventListener.keyboardImeActionSearchButtonPressed(searchText.getEditableText().toString());
			}
		}
		else{
			setImeVisibility(true);
			showSearchBar();
		}
	}

	/**
	 * Only views recorded by activateFeature are hidden; the search button stays, so the field can
	 * be closed again.
	 */
	public void showSearchBar() {
		for (Iterator<View> viewsToBeHiddenIterator = viewToBeHiddenBySearchButton.iterator(); viewsToBeHiddenIterator.hasNext();) {
			viewsToBeHiddenIterator.next().setVisibility(View.GONE);
		}
		searchText.setVisibility(View.VISIBLE);
	}

	/**
	 * Recorded views go back to VISIBLE, not to their earlier state, and the search field becomes
	 * GONE rather than the INVISIBLE that activateFeature set.
	 */
	public void hideSearchBar() {
		for (Iterator<View> viewsToBeHiddenIterator = viewToBeHiddenBySearchButton.iterator(); viewsToBeHiddenIterator.hasNext();) {
			viewsToBeHiddenIterator.next().setVisibility(View.VISIBLE);
		}
		searchText.setVisibility(View.GONE);
	}

	public void clearSearchText() {
		// Setting the text fires the text watcher, so a registered OnSearchTextChangeEventListener
		// receives the empty text.
		searchText.setText("");
	}

	public boolean isSearchBarVisible(){
		return searchText.getVisibility() == View.VISIBLE;
	}

	/**
	 * !!! Note: Use onExtraMenuItemsIconClickListener for click events
	 * @param menuDrawableResId
	 * @param onExtraMenuItemsIconClickListener
	 */
	public void addExtraMenuIcon(int menuDrawableResId, OnClickListener onExtraMenuItemsIconClickListener){
		// Icons are appended in call order to the extraMenuItems row, which is shown only while
		// EXTRA_MENU_ITEMS is active.
		ImageButton image = new ImageButton(getContext());
		image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		image.setBackgroundResource(R.drawable.background_selector);
		image.setOnClickListener(onExtraMenuItemsIconClickListener);
		image.setImageResource(menuDrawableResId);
		extraMenuItems.addView(image);
	}

	/**
	 * !!! Note: Manage the click events in the added view
	 * @param view
	 */
	public void addExtraMenuView(View view){
		// The view's own layout params are replaced with wrap_content ones; the view must not
		// already have a parent, or addView throws.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		extraMenuItems.addView(view);
	}

	private final TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		// Fires after every edit, including programmatic ones such as clearSearchText.
		public void afterTextChanged(Editable s) {
			if(onSearchTextChangeEventListener != null){
				onSearchTextChangeEventListener.afterSearchTextChanged(s);
			}
		}
	};
	
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			
			// The search action is consumed even without a listener, in which case the field stays
			// open and the keyboard stays up; other actions return false so default handling runs.
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				if(onKeyboardImeActionSearchEventListener != null){
					setImeVisibility(false);
					hideSearchBar();
					onKeyboardImeActionSearchEventListener.keyboardImeActionSearchButtonPressed(searchText.getEditableText().toString());
				}
				return true;
			}
			return false;
		}
	};

	private final Runnable mShowImeRunnable = new Runnable() {
		public void run() {
			searchText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(searchText, 0);
			}
		}
	};

	private void setImeVisibility(final boolean visible) {
		if (visible) {
			// Posting delays focus and the keyboard request until after the current call returns,
			// so in onSearchButtonPressed they happen after showSearchBar has made the field
			// visible.
			post(mShowImeRunnable);
		} else {
			// Removing the pending show first keeps a quick open-then-close from bringing the
			// keyboard back.
			removeCallbacks(mShowImeRunnable);
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		}
	}

	public void setQuickActionListener(OnClickListener onQuickActionListener){
		quickActionButton.setOnClickListener(onQuickActionListener);
	}
	
	public AutoCompleteTextView getSearchBarAutoCompleteTextView(){
		return searchText;
	}

	public void setTitleBarDecoratorClickListener(OnClickListener listener) {
		this.titleBarDecorator.setOnClickListener(listener);
	}

	public void setTitleBarBackgroundResource(int resId) {
		this.parentContainer.setBackgroundResource(resId);
	}
	
	public void setTitleBarDecoratorResources(int resId) {
		this.titleBarDecorator.setImageResource(resId);
	}
	
	public void setQuickActionButtonDecoratorResources(int resId) {
		this.quickActionButton.setImageResource(resId);
	}
}
