/*
 * Supplies one pager page per category, alternating between two fragment types by position. Even
 * positions get Tab_Fragment and odd positions get Tab_Fragment_two, each built from the category
 * id parsed as an int. Page titles come from the category titles.
 */
package ralvabex.fancyname.stylishfonts.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment;
import ralvabex.fancyname.stylishfonts.Fragment.Tab_Fragment_two;
import ralvabex.fancyname.stylishfonts.Model.CategoryModel;

public class DynamictabViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Category ids must be numeric strings, or getItem throws NumberFormatException.
     */
    ArrayList<CategoryModel> data;

    public DynamictabViewPagerAdapter(FragmentManager fm, ArrayList<CategoryModel> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {

        // For example, position 3 gives 3 % 2 = 1 and so Tab_Fragment_two. Pager positions are
        // non-negative, so mod is always 0 or 1 and the final return null is not reached.
        int mod = position % 2;
//        Do modulo to find which fragment fall in that categories
        if (mod == 0) {
            return Tab_Fragment.getInstance(Integer.parseInt(data.get(position).getId()));
        } else if (mod == 1) {
            return Tab_Fragment_two.getInstance(Integer.parseInt(data.get(position).getId()));
        }
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getTitle();
    }
}
