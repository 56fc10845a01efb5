/*
 * Shows one category as a column of sections: for each subcategory from CategoryManager, a bold
 * header and then a RecyclerView of that subcategory's lessons, appended in order to
 * layout_sub_categories. initViews only finds the toolbar and container. loadData, which
 * BaseFragment calls right after, reads the category from the arguments, marks it selected, titles
 * the toolbar and builds the sections. All lists share one listener that passes the tapped list
 * and position to MainActivity.playSongs.
 */
package com.obsalio.spanishlistening.activity.fragment.listsong;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalio.spanishlistening.R;
import com.obsalio.spanishlistening.activity.MainActivity;
import com.obsalio.spanishlistening.activity.fragment.BaseFragment;
import com.obsalio.spanishlistening.adapter.ListSongAdapter;
import com.obsalio.spanishlistening.data.content.CategoryManager;
import com.obsalio.spanishlistening.model.Song;

/**
 * A category's subcategories, each a header and a list of its lessons.
 */
public class SubCategoryFragment extends BaseFragment {
    private Toolbar toolbar;
    private LinearLayout layoutSubCategories;

    public static SubCategoryFragment newInstance(int category) {
        SubCategoryFragment fragment = new SubCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_CATEGORY", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sub_category;
    }

    @Override
    protected void initViews(View fragmentView) {
        toolbar = fragmentView.findViewById(R.id.toolbar);
        layoutSubCategories = fragmentView.findViewById(R.id.layout_sub_categories);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Category numbers double as title ids: for example, 1 titles the toolbar "Beginner"
        // through getScreenName.
        int category = getArguments().getInt("ARG_CATEGORY");
        CategoryManager.getInstance().selectCategory(category);
        toolbar.setTitle(CategoryManager.getScreenName(category));
        ((MainActivity) getActivity()).setupDrawerToggle(toolbar);

        // One listener serves every section, since each list passes its own songs array with the
        // position.
        ListSongAdapter.OnSongSelectedListener listener = new ListSongAdapter.OnSongSelectedListener() {
            @Override
            public void onSongSelected(Song[] songs, int position) {
                ((MainActivity) getActivity()).playSongs(songs, position);
            }
        };
        // The header gets full padding on top and sides but half below, so it sits closer to its
        // own list than to the section above.
        int padding = getResources().getDimensionPixelSize(R.dimen.lessons_header_padding);
        // An unknown category or an unreadable lessons asset yields an empty list, leaving only
        // the toolbar.
        for (CategoryManager.SubCategory subCategory
                : CategoryManager.getInstance().getSubCategories(getActivity(), category)) {
            TextView header = new TextView(getActivity());
            header.setText(subCategory.name);
            header.setTextSize(18);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setTextColor(ContextCompat.getColor(getActivity(), R.color.lessons_header));
            header.setPadding(padding, padding, padding, padding / 2);
            layoutSubCategories.addView(header);

            RecyclerView recyclerView = new RecyclerView(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Nested scrolling is off so each list does not act as a separate nested scroller
            // inside the container.
            recyclerView.setNestedScrollingEnabled(false);
            ListSongAdapter adapter = new ListSongAdapter(getActivity());
            adapter.setOnSongSelectedListener(listener);
            // Each section gets its own adapter holding that subcategory's songs as an array.
            adapter.updateSongs(subCategory.songs.toArray(new Song[0]));
            recyclerView.setAdapter(adapter);
            layoutSubCategories.addView(recyclerView);
        }
    }
}
