package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Adapter for a {@link android.support.v4.view.ViewPager} that enables circular sliding of contents.
 * <p>
 * This implementation uses the "fake pages" trick: when there is more than one item, two extra
 * pages are added to the adapter.
 * <p>
 * The page at position 0 shows the last real item, and the last page (position Count+1) shows
 * the first real item.
 */
public abstract class BaseCircularViewPagerAdapter<Item> extends FragmentStatePagerAdapter {

  private List<Item> mItems;

  public BaseCircularViewPagerAdapter(FragmentManager fm, List<Item> items) {
    super(fm);
    mItems = items;
  }

  @Override
  public Fragment getItem(int position) {
    // Positions 1..count map to items 0..count-1.
    // With 3 items, position 0 shows item 2, position 4 shows item 0 and position 2 shows item 1.
    int realCount = mItems.size();   // number of real items
    if (position == 0) {
      return getFragmentForItem(mItems.get(realCount-1));
    }
    if (position == (realCount + 1)) {
      return getFragmentForItem(mItems.get(0));
    }
    return getFragmentForItem(mItems.get(position - 1));

  }

  abstract protected Fragment getFragmentForItem(Item item);

  @Override
  public int getCount() {
    int count = mItems.size();
    // Zero or one item gets no fake pages, so a single item cannot be swiped around.
    return count > 1 ? count + 2 : count;  // + 2 for the fake pages
  }

  public int getCountWithoutFakePages() {
    return mItems.size();
  }

  /**
   * The list is kept by reference, not copied, so later changes to it also need
   * notifyDataSetChanged.
   */
  public void setItems(List<Item> items) {
    mItems = items;
    notifyDataSetChanged();
  }
}
