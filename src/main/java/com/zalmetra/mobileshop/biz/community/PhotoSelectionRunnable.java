/*
 * Finishes photo selection with the chosen collection, testing three cases in order. For a goods
 * comment it returns the photos to the calling activity. For select-and-crop it opens
 * MultiEditDiaryTagActivity for a result in add-picture mode. Otherwise it opens
 * MultiEditDiaryTagActivity with topic, trial-report and goods extras, waiting for a result only
 * when addPic is set.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Intent;
import android.text.TextUtils;

import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;

import java.util.ArrayList;
import java.util.Collection;

// 选图完成回调：根据来源（评分/多选裁剪/日记发布）分别跳转
class PhotoSelectionRunnable implements Runnable {
    final MultiSelectPhotoFragment fragment;
    final Collection collection;

    PhotoSelectionRunnable(MultiSelectPhotoFragment fragment, Collection collection) {
        this.fragment = fragment;
        this.collection = collection;
    }

    @Override
    public void run() {
        Intent intent;
        if(this.fragment.isGoodsComment) {
            Intent intent1 = new Intent();
            ArrayList photos = new ArrayList();
            for(Object o : this.collection) {
                // Each element is cast to DiaryImage and only its photo is kept, so the result
                // carries the photos, not the DiaryImage wrappers.
                photos.add(((DiaryImage)o).photo);
            }

            intent1.putParcelableArrayListExtra("images", photos);
            // -1 is Activity.RESULT_OK; this branch does not dismiss loadingView, and the activity
            // is finished right after.
            this.fragment.getActivity().setResult(-1, intent1);
            this.fragment.getActivity().finish();
        }
        else if(this.fragment.isSelectAndCrop) {
            intent = new Intent(this.fragment.getContext(), MultiEditDiaryTagActivity.class);
            intent.putParcelableArrayListExtra("images", new ArrayList(this.collection));
            intent.putExtra("is_add_pic", true);
            // Both for-result launches use request code 2.
            this.fragment.startActivityForResult(intent, 2);
            this.fragment.loadingView.dismiss();
        }
        else {
            intent = new Intent(this.fragment.getContext(), MultiEditDiaryTagActivity.class);
            intent.putExtra("topic_id", this.fragment.topicId);
            intent.putExtra("is_trial_report", this.fragment.isTrialReport);
            // A trial report sends crab_id and tags only when they are non-empty, and never sends
            // goods; goods is sent only outside trial reports and when non-null.
            if(this.fragment.isTrialReport) {
                if(!TextUtils.isEmpty(((CharSequence)this.fragment.crabId))) {
                    intent.putExtra("crab_id", this.fragment.crabId);
                }

                if(!TextUtils.isEmpty(((CharSequence)this.fragment.tags))) {
                    intent.putExtra("tags", this.fragment.tags);
                }
            }
            else if(this.fragment.goods != null) {
                intent.putExtra("goods", this.fragment.goods);
            }

            intent.putParcelableArrayListExtra("images", new ArrayList(this.collection));
            if(this.fragment.addPic) {
                intent.putExtra("is_add_pic", true);
                this.fragment.startActivityForResult(intent, 2);
            }
            else {
                this.fragment.startActivity(intent);
            }

            // Both MultiEditDiaryTagActivity branches dismiss loadingView after launching.
            this.fragment.loadingView.dismiss();
        }
    }
}
