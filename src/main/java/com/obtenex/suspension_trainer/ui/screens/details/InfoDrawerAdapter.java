/*
 * Supplies the pages of the info drawer's ViewPager, one page per ExerciseInfo, each inflated from
 * info_drawer_page. instantiateItem binds mText and mFrame to the page it just built, so those
 * fields point at the most recently instantiated page. A page with text shows it at a size taken
 * from resources; a page without text sizes its image by the detail context. The image loads from
 * the info's url, except on the first page. setInfos swaps the list, and because getItemPosition
 * returns POSITION_NONE, the pager rebuilds every page.
 */
package com.obtenex.suspension_trainer.ui.screens.details;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.ExerciseInfo;
import com.obtenex.suspension_trainer.utils.DetailsContext;
import com.obtenex.suspension_trainer.utils.ImageUtils;

import java.util.List;

import uk.co.deanwild.flowtextview.FlowTextView;

public class InfoDrawerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Rebound on every instantiateItem, so these fields are not tied to any one page.
     */
    @BindView(R.id.exercise_step_text) FlowTextView mText;
    @BindView(R.id.exercise_step_image) SimpleDraweeView mFrame;
    private List<ExerciseInfo> mInfos;
    private DetailsContext mDetailsContext;

    public InfoDrawerAdapter(Context context, List<ExerciseInfo> exerciseInfos, DetailsContext detailsContext) {
        mContext = context;
        mInfos = exerciseInfos;
        mDetailsContext = detailsContext;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup page = (ViewGroup) LayoutInflater.
                from(mContext).
                inflate(R.layout.info_drawer_page, container, false);
        // The page is added before binding. The returned page is also the key that
        // isViewFromObject compares and destroyItem removes.
        container.addView(page);
        ButterKnife.bind(this, page);

        ExerciseInfo info = mInfos.get(position);
        if (info.getText() != null) {
            mText.setText(info.getText());
            TypedValue textSizeValue = new TypedValue();
            // The text size is read from the info_pager_text_size resource as a float and passed
            // straight to setTextSize.
            mContext.getResources().getValue(R.dimen.info_pager_text_size, textSizeValue, true);
            mText.setTextSize(textSizeValue.getFloat());
        } else {
            // on the workout ui the image matches its parent's height;
            // on the exercise and landscape layouts it is centered, with a fixed height on the exercise layout
            if (mDetailsContext == DetailsContext.WORKOUT) {
                mFrame.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else if (mDetailsContext == DetailsContext.EXERCISE || mDetailsContext == DetailsContext.LANDSCAPE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrame.getLayoutParams();
                // EXERCISE uses the info_pager_height dimension in pixels, truncated to int;
                // LANDSCAPE fills the parent's height.
                params.height = mDetailsContext == DetailsContext.EXERCISE? (int) mContext.getResources().getDimension(R.dimen.info_pager_height) : RelativeLayout.LayoutParams.MATCH_PARENT;
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // Margins are zeroed so the centered image is not pushed off center.
                params.setMargins(0,0,0,0);
                mFrame.setLayoutParams(params);
            }
            mFrame.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        // Page 0 never shows an image, even when it has a url; a page with a null url also hides
        // the image.
        if (info.getUrl() != null && position != 0) {
            DraweeController controller = ImageUtils.getGifController(info.getUrl());
            GenericDraweeHierarchy hierarchy = ImageUtils.getScaledHierarchy(mContext.getResources());
            mFrame.setHierarchy(hierarchy);
            mFrame.setController(controller);
        } else {
            mFrame.setVisibility(View.GONE);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is built again after setInfos, so none keeps showing an old entry.
        return POSITION_NONE;
    }

    public void setInfos(List<ExerciseInfo> exerciseInfos) {
        mInfos = exerciseInfos;
        notifyDataSetChanged();
    }
}
