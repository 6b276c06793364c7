/*
 * Hosts song browsing and search in one content container by switching between three fragments: a
 * song list, a category view and a search result list. A search starts from the edit-box listeners
 * or from a TagSelectEvent. A tag event either rebuilds the song list or fills the box with the
 * tag text and shows fresh results. Showing the category or the results reveals the clear button
 * and hides the title bar, while showHotSongs restores the title bar. initData creates two empty
 * Classify holders, exposed by getters, and starts an HTTP request for default songs that is
 * handled by SearchSongResultCallback.
 */
package com.pd.plugin.pd.led.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.statusbar.StatusBarUtil;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.addcenter.SearchResultFragment;
import com.pd.plugin.pd.led.addcenter.SongCategoryFragment;
import com.pd.plugin.pd.led.addcenter.SongListFragment;
import com.pd.plugin.pd.led.model.Classify;
import com.pd.plugin.pd.led.event.SimpleEvent;
import com.pd.plugin.pd.led.event.TagSelectEvent;
import com.pd.plugin.pd.led.util.ApiUrl;
import com.pd.plugin.pd.led.util.KeyboardUtil;
import com.pd.plugin.pd.led.util.ToastUtils;
import com.pd.plugin.pd.led.util.ViewFinder;
import com.pd.plugin.pd.led.view.PopupDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.Subscribe;

public class SearchSongActivity extends BaseActivity {
    private EditText searchEditText;
    private LinearLayout titleView;
    private ImageView clearButton;
    private TextView selectedCountText;
    private SearchResultFragment searchResultFragment;
    Classify deviceSongs;
    Classify remoteSongs;
    private FragmentManager fragmentManager;
    SongCategoryFragment categoryFragment;
    SongListFragment songListFragment;
    PopupDialog popupWindow;
    /**
     * One listener shared by all three upload popup buttons wired in bindUploadButtons.
     */
    private View.OnClickListener songItemClickListener = new SearchSongNavListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_song;
    }

    @Override
    protected void beforeInit() {
        searchEditText = (EditText) findViewById2(R.id.et_search);
        titleView = (LinearLayout) findViewById2(R.id.ll_title_view);
        clearButton = (ImageView) findViewById2(R.id.iv_clear);
        StatusBarUtil.setColorWithAlpha(activity, Color.BLACK, 223);
    }

    @Override
    protected void initData() {
        enableEventBus();
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold tagged fragments. An existing
        // song list is reused and an existing category fragment is removed. When no list exists, a
        // new one is added with isTag true, -1, -1 and empty text.
        categoryFragment = (SongCategoryFragment) fragmentManager.findFragmentByTag("SongCategoryFragment");
        FragmentTransaction trans = fragmentManager.beginTransaction();
        songListFragment = (SongListFragment) fragmentManager.findFragmentByTag("SongListFragment");
        TagSelectEvent para = new TagSelectEvent(true, -1, -1,"");
        if(songListFragment ==null){
            songListFragment = SongListFragment.newInstance(para);
            trans.add(R.id.content_view, songListFragment, "SongListFragment");
        }
        if (categoryFragment != null) {
            trans.remove(categoryFragment);
        }
        trans.show(songListFragment);
        trans.commit();
        deviceSongs = new Classify();
        remoteSongs = new Classify();
        loadDefaultSongs();
    }

    private void loadDefaultSongs() {
        // Builds the URL from a fixed base and tags the request with the activity.
        String url = ApiUrl.buildCmd6Url("http://api.vendor.example/index.php/api/default?");
        OkHttpUtils.get().url(url).tag(activity).build().execute(new SearchSongResultCallback(this));
    }

    public  Classify getDeviceSongs(){
        return deviceSongs;
    }

    public Classify getRemoteSongs() {
        return remoteSongs;
    }

    /**
     * Called whenever the category or search view is shown; the title bar is hidden only if it was
     * visible.
     */
    public void showClearButton(){
        clearButton.setVisibility(View.VISIBLE);
        if(titleView.getVisibility()==View.VISIBLE){
            titleView.setVisibility(View.GONE);
        }
    }

    public void showTitleBar(){
        clearButton.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the box, returns to the hot-song list, removes any search result and hides the
     * keyboard.
     */
    public void onClearSearch(View view){
        searchEditText.setText("");
        showHotSongs();
        hideSearchResult();
        KeyboardUtil.hideKeyboard(view);
    }

    public void onBackClick(View view){
        finish();
    }

    public void onUploadClick(View view){
        showUploadPopup();
    }

    @Override
    protected void afterInit() {
        searchEditText.setOnEditorActionListener(new SearchSongEditorListener(this));
        searchEditText.setOnClickListener(new SearchSongClickListener(this));
        searchEditText.setOnFocusChangeListener(new SearchSongFocusListener(this));
    }

    /**
     * Does nothing while selectedCountText is null; otherwise it formats the count into the string
     * resource.
     */
    public void showSelectedCount(int selectedCount) {
        if(selectedCountText!=null){
            String hint = resources.getString(R.string.total_what_num_choose_song);
            selectedCountText.setText(String.format(hint, selectedCount));
        }
    }

    /**
     * Checks the trimmed text. Whitespace-only input counts as empty, shows a toast and returns
     * false.
     */
    final boolean isSearchInputValid(){
        String string = searchEditText.getText().toString().trim();
        boolean valid = true;
        if (TextUtils.isEmpty(string)) {
            valid = false;
            ToastUtils.showToastAlways(app,resources.getString(R.string.invalidate_search));
        }
        return valid;
    }

    public String getSearchText(){
        return searchEditText.getText().toString().trim();
    }

    final void performSearch(){
        searchSongs();
    }

    /**
     * Uses the untrimmed text, unlike getSearchText. It first shows the category (which hides the
     * song list) and removes the old result fragment, then adds a new SearchResultFragment that
     * hides the category.
     */
    public void searchSongs() {
        String string = searchEditText.getText().toString();
        TagSelectEvent para = new TagSelectEvent(false, 0, -1, string);
        showSongCategory();
        hideSearchResult();
        searchResultFragment = SearchResultFragment.newInstance(para);
        showSearchResult();
    }


    /**
     * Any SimpleEvent switches the view back to the category.
     */
    @Subscribe
    public void onHideFragmentEvent(SimpleEvent event) {
        showSongCategory();
    }

    @Subscribe
    public void onToTagEvent(TagSelectEvent para) {
        // A tag event removes the current song list and rebuilds it with the event's parameters
        // before showing it. Any other event puts the tag text into the box with ".mp3" removed,
        // so "song.mp3" becomes "song", then shows a fresh search result.
        if(para.isTag){
            if(songListFragment != null){
                fragmentManager.beginTransaction().remove(songListFragment).commit();
            }
            songListFragment = SongListFragment.newInstance(para);
            showHotSongs();
        }else{
            searchEditText.setText(para.tagStr.replace(".mp3",""));
            hideSearchResult();
            searchResultFragment = SearchResultFragment.newInstance(para);
            showSearchResult();
        }

    }

    /**
     * Does nothing while there is no song list. The category fragment is created lazily and added
     * only once.
     */
    final void showSongCategory() {
        if (songListFragment != null) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.hide(songListFragment);
            if (categoryFragment == null) {
                categoryFragment = SongCategoryFragment.newInstance();
            }
            if(!categoryFragment.isAdded()){
                trans.add(R.id.content_view, categoryFragment, "SongCategoryFragment");
            }
            trans.show(categoryFragment);
            showClearButton();
            trans.commit();
        }

    }

     /**
      * Removes the fragment rather than hiding it, so each search gets a new instance.
      */
     final void hideSearchResult() {
        if(searchResultFragment!=null){
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.remove(searchResultFragment);
            trans.commit();
        }

    }

    /**
     * Needs searchResultFragment to be set; both callers create it just before calling.
     */
    private void showSearchResult() {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if(!searchResultFragment.isAdded()){
            trans.add(R.id.content_view, searchResultFragment, "SearchResultFragment");
        }
        trans.hide(categoryFragment);
        trans.show(searchResultFragment);
        showClearButton();
        trans.commit();
    }

    /**
     * The hot-song parameters (isTag true, 4, 9 and the hot label) apply only when no song list
     * exists yet.
     */
    final void showHotSongs() {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        TagSelectEvent para = new TagSelectEvent(true, 4,9, "热门");
        if(songListFragment==null){
            songListFragment = SongListFragment.newInstance(para);
        }
        if(!songListFragment.isAdded()){
            trans.add(R.id.content_view, songListFragment, "SongListFragment");
        }
        trans.hide(categoryFragment);
        trans.show(songListFragment);
        showTitleBar();
        trans.commit();
    }

    /**
     * Removes the upload popup fragment on pause so it does not stay attached while the activity
     * is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("choose_music_way");
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * Dims the window to 0.7 alpha and removes any earlier popup with the same tag. It then shows
     * a new popup with a 0.5 dim amount; SearchSongDismissListener handles its dismissal.
     */
    private void showUploadPopup() {
        setWindowAlpha(0.7f);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("choose_music_way");
        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        popupWindow= PopupDialog.create(fm).setLayoutRes(R.layout.pop_upload_button).setViewListener(new SearchSongActionListener(this)).setDimAmount(0.5f)
                .setTag("choose_music_way").show();
        popupWindow.setOnDismissListener(new SearchSongDismissListener(this));
    }

    /**
     * Changes the alpha of the whole window through its layout params.
     */
    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * All three buttons share one listener, so any distinction between them comes from the clicked
     * view.
     */
    void bindUploadButtons(View view) {
        View button1 = ViewFinder.find(view, R.id.tv_button1);
        View button2 = ViewFinder.find(view, R.id.tv_button2);
        View button3 = ViewFinder.find(view, R.id.tv_button3);
        button1.setOnClickListener(songItemClickListener);
        button2.setOnClickListener(songItemClickListener);
        button3.setOnClickListener(songItemClickListener);
    }
}
