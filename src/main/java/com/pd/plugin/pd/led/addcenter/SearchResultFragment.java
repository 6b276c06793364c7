/*
 * Shows search results for one tag in a single-page ViewPager. newInstance copies the event's
 * tagStr into the argument bundle, and onLoadArguments reads it back. The pager adapter then
 * builds a SearchResultFragment2 for that tag through the child fragment manager and keeps it in
 * pages.
 */
package com.pd.plugin.pd.led.addcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.event.TagSelectEvent;

public class SearchResultFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager pager;

    private String tagStr;

    private final int pageCount = 1;
    private SearchResultPagerAdapter pagerAdapter;

    private SearchResultFragment2[] pages;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    public static SearchResultFragment newInstance(TagSelectEvent qunInfoHolder) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        // The bundle key must match the one onLoadArguments reads, or tagStr comes back null.
        bundle.putString("tagStr", qunInfoHolder.tagStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoadArguments(Bundle bundle) {
        tagStr = bundle.getString("tagStr");
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findView(R.id.view_pager);
        pager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initData() {
        // pages is allocated before the adapter is set because getItem writes into it, and since
        // its size is pageCount, every position must stay below pageCount.
        pages = new SearchResultFragment2[pageCount];
        pagerAdapter = new SearchResultPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {

    }

    class SearchResultPagerAdapter extends FragmentPagerAdapter {
        public SearchResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SearchResultFragment2 fragment = SearchResultFragment2.newInstance(position, tagStr);
            // Keeps a reference to each created page by its position, and the same slot is
            // overwritten if the adapter builds that page again.
            pages[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
