/*
 * Shows chat images in a full-screen dialog that the user swipes between. A factory method puts
 * the URL list, the start index and a teacher/assistant flag into the arguments bundle, and init
 * reads them back to build the pager adapter and open the start page. Each page loads its image
 * with Glide. On success it hides the loading label, and on failure it shows a failure text. A
 * long press goes to Callback.save and the courseware button goes to Callback.toCourseware.
 * Tapping the image closes the dialog, and onDestroy clears the callback so the fragment stops
 * referencing the host.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.AliCloudImageUtil;
import com.baijiayun.livebase.widgets.view.photoview.PhotoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatPictureViewFragment extends BaseDialogFragment {

    /**
     * Set by the host and read only when a user action happens, so it can be null at that point;
     * every use checks for null first.
     */
    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Actions the host performs for one previewed image. Both methods receive the original list
     * URL, not the screen-scaled one.
     */
    public interface Callback {
        void toCourseware(String url);
        void save(String url);
    }
    /**
     * Callback implementation that does nothing.
     */
    public static class SimpleChatPicCallback implements Callback {
        @Override
        public void toCourseware(String url) {

        }
        @Override
        public void save(String url) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_chat_image_preview;
    }

    @Override
    protected int getContentBackgroundColor() {
        return ContextCompat.getColor(contextReference, R.color.base_transparent);
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle bundle) {
        hideTitleBar();

        PreviewViewpager viewpager = $.id(R.id.chat_preview_viewpager).view();
        // Without arguments the pager gets a null adapter and shows no pages.
        viewpager.setAdapter(getArguments() != null ? new ChatPicturePagerAdapter(getArguments().getStringArrayList("url")) : null);
        // The one-argument factory never stores "pos", so getInt returns 0 and the first image
        // opens.
        viewpager.setCurrentItem(getArguments().getInt("pos"));
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams wlp) {
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Dims the screen behind the dialog. The content background is transparent, so this dim is
        // what shows around the image.
        wlp.dimAmount = 0.85f;
        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = R.style.BJYViewBigPicAnim;
    }

    /**
     * Makes one page per URL. instantiateItem returns a ViewHolder rather than the page view, so
     * isViewFromObject compares against its rootView and destroyItem casts the key back to a
     * ViewHolder.
     */
    class ChatPicturePagerAdapter extends PagerAdapter {
        List<String> data;

        ChatPicturePagerAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a crash.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == ((ViewHolder) o).rootView;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            View root = LayoutInflater.from(context).inflate(R.layout.item_chat_image_preview, container, false);
            PhotoView photoView = root.findViewById(R.id.lp_dialog_big_picture_img);
            TextView tvLoading = root.findViewById(R.id.lp_dialog_big_picture_loading_label);
            ImageView coursewareButton = root.findViewById(R.id.picture_to_courseware_btn);
            if (ChatPictureViewFragment.this.getArguments() != null) {
                // Only teachers or assistants see the courseware button. When the flag is absent,
                // getBoolean returns false, which hides it.
                coursewareButton.setVisibility(ChatPictureViewFragment.this.getArguments().getBoolean("isTeacherOrAssistant") ? View.VISIBLE : View.GONE);
            }

            final String url = data.get(position);
            // GIFs are loaded as GifDrawable from the original URL so they animate. Every other
            // image goes through the scaled URL below.
            if (url.endsWith(".gif")) {
                Glide.with(ChatPictureViewFragment.this).asGif().load(url).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Glide can call back after the fragment has left its activity. getString
                        // would fail then, so the label update is skipped.
                        if (getActivity() != null) {
                            tvLoading.setText(getString(R.string.live_image_loading_fail));
                        }
                        // Returning false lets Glide keep its default handling of the target after
                        // this listener has run.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        tvLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(photoView);
            } else {
                // Asks AliCloudImageUtil for a URL sized to the screen's width and height in
                // pixels, so the loaded bitmap is fitted to the display.
                Glide.with(ChatPictureViewFragment.this)
                        .load(AliCloudImageUtil.getScaledUrl(url,
                                "m_mfit",
                                DisplayUtils.getScreenWidthPixels(context),
                                DisplayUtils.getScreenHeightPixels(context)))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (getActivity() != null) {
                                    tvLoading.setText(getString(R.string.live_image_loading_fail));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                tvLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(photoView);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.photoView = photoView;
            viewHolder.rootView = root;
            // A long press saves the unscaled URL. Returning true marks the long press as
            // consumed.
            photoView.setOnLongClickListener(v -> {
                if (callback != null) {
                    callback.save(url);
                }
                return true;
            });
            setDismissListener(photoView);

            coursewareButton.setOnClickListener(v -> {
                // Does nothing until the image has loaded, because before then photoView has no
                // drawable.
                if (photoView.getDrawable() == null)
                    return;
                // The button stays disabled for two seconds after each send so quick repeated taps
                // don't send the same image twice.
                coursewareButton.setEnabled(false);
                if (callback != null) {
                    callback.toCourseware(url);
                }
                // The timer's Disposable is kept on the page's holder so destroyItem can cancel it
                // if the page is removed before the two seconds pass.
                viewHolder.disposableOfClicked = Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> coursewareButton.setEnabled(true));
            });

            container.addView(root);
            return viewHolder;
        }

        private void setDismissListener(PhotoView photoView) {
            // dismissAllowingStateLoss still closes the dialog if the tap arrives after the
            // fragment's state has been saved, where plain dismiss would throw.
            photoView.setOnViewTapListener((view, x, y) -> dismissAllowingStateLoss());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ViewHolder viewHolder = (ViewHolder) object;
            // Cancels any pending re-enable timer, then clears the Glide request so no load
            // callback touches a page that has been removed.
            RxUtils.dispose(viewHolder.disposableOfClicked);

            Glide.with(container).clear(viewHolder.photoView);
            container.removeView(viewHolder.rootView);
        }
    }

    /**
     * The key object the pager tracks for each page. It holds the page root, which identifies and
     * removes the page; the image view, which Glide clears; and the courseware timer.
     */
    static class ViewHolder {
        PhotoView photoView;
        View rootView;
        Disposable disposableOfClicked;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host reference once the fragment is destroyed.
        callback = null;
    }

    /**
     * Full form used for previews that open at a given image and may show the courseware button.
     * url is the list of pages, pos is the start index and the flag controls the button.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> url, int pos, boolean isTeacherOrAssistant) {
        Bundle args = new Bundle();
        args.putStringArrayList("url", url);
        args.putInt("pos", pos);
        args.putBoolean("isTeacherOrAssistant",isTeacherOrAssistant);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens at the first image with the courseware button hidden, because "pos" and the flag are
     * left unset.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> url) {
        Bundle args = new Bundle();
        args.putStringArrayList("url", url);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
