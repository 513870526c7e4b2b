/*
 * Supplies three converter panels to a ViewPager, in DLS, BCNTS and reverse order. The page count,
 * page creation, titles and the type-to-index lookup all read the same class list, so they always
 * agree on positions. Each new panel receives the shared input callbacks. When the pager reports
 * its visible page through setPrimaryItem, the adapter records it as the current fragment and then
 * notifies the pager callbacks, so the host can read getCurrentFragment at that point.
 */
package com.galletor.landtrackerpro.views;

import app.resources.StringRes;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galletor.landtrackerpro.fragments.BCNTSPanelFragment;
import com.galletor.landtrackerpro.fragments.ConvertibleFragment;
import com.galletor.landtrackerpro.fragments.DLSPanelFragment;
import com.galletor.landtrackerpro.fragments.ReversePanelFragment;
import com.galletor.shared.data.ConversionResult;

import java.util.ArrayList;

public class ConverterPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "ConverterPagerAdapter";

    public ConverterPagerAdapter(FragmentManager fm, Context context, PagerCallbacks pagerCallbacks, ConvertibleFragment.InputCallbacks inputCallbacks) {
        super(fm);
        callbacks_ = pagerCallbacks;
        converterCallbacks_ = inputCallbacks;
        context_ = context;
        // The order of these additions defines each page position; reordering moves both the tabs
        // and the indexes returned by getItemIndexForConversionType.
        converterClasses_ = new ArrayList<Class>();
        converterClasses_.add(DLSPanelFragment.class);
        converterClasses_.add(BCNTSPanelFragment.class);
        converterClasses_.add(ReversePanelFragment.class);
    }
    private final ArrayList<Class> converterClasses_;
    private final PagerCallbacks callbacks_;
    private final ConvertibleFragment.InputCallbacks converterCallbacks_;
    private final Context context_;
    /**
     * Holds the last fragment passed to setPrimaryItem; it is null until the pager sets a primary
     * item.
     */
    private Fragment currentFragment_;

    @Override
    public int getCount() {
        return converterClasses_.size();
    }

    public Fragment getCurrentFragment() {
        return currentFragment_;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Creates the panel by reflection through its no-argument constructor; if creation or
            // the cast to ConvertibleFragment fails, null is returned instead of an exception.
            Fragment ret = (Fragment)converterClasses_.get(position).newInstance();
            ((ConvertibleFragment)ret).setCallbacks(converterCallbacks_);
            return ret;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns the page position of the panel for a conversion type; with the current list, BCNTS
     * gives 1, while BLANK and ERROR give -1.
     */
    public int getItemIndexForConversionType(ConversionResult.ConversionType ctype) {
        int index;
        switch (ctype) {
            case DLS:
                index = converterClasses_.indexOf(DLSPanelFragment.class);
                break;
            case BCNTS:
                index = converterClasses_.indexOf(BCNTSPanelFragment.class);
                break;
            case REVERSE:
                index = converterClasses_.indexOf(ReversePanelFragment.class);
                break;
            default:
                index = -1;
        }
        return index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Integer titleId;
        // Titles are chosen by the panel class, not by position, so they follow any reordering of
        // the list.
        Class clz = converterClasses_.get(position);
        if (clz == DLSPanelFragment.class) {
            titleId = StringRes.dls_title;
        } else if (clz == BCNTSPanelFragment.class) {
            titleId = StringRes.bcnts_title;
        } else if (clz == ReversePanelFragment.class) {
            titleId = StringRes.reverse_title;
        } else {
            Log.e(TAG, "Unknown converter class at position " + position);
            return "";
        }
        return context_.getResources().getString(titleId);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The fragment is stored only when it changes, but the callback below fires on every call,
        // even when the page is unchanged.
        if (getCurrentFragment()!=object) {
            currentFragment_ = (Fragment)object;
        }
        super.setPrimaryItem(container, position, object);
        if (callbacks_!=null) {
            callbacks_.onPrimaryItemSet();
        }
    }

    public interface PagerCallbacks {
        void onPrimaryItemSet();
    }
}
