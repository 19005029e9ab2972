package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.ui.widget.ComponentContainer;

/**
 * A part of a player screen living in the screen's ComponentContainer. The view is created and the
 * key set in the constructor, so subclass field initialisers can already use getView().
 */
public abstract class BaseComponent {

    protected String key;
    protected boolean isLandscape;
    private final Context context;
    private final View view;
    private IBJYVideoPlayer videoPlayer;
    private ComponentContainer container;

    /**
     * Both hooks run before the subclass constructor body and field initialisers. A field assigned
     * in onCreateComponentView must have no initialiser, or it is reset afterwards.
     */
    public BaseComponent(Context context) {
        this.context = context;
        view = onCreateComponentView(context);
        setKey();
    }

    protected abstract View onCreateComponentView(Context context);

    protected abstract void setKey();

    public String getKey() {
        return key;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public void setComponentVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * getVideoPlayer returns null until this is called.
     */
    public void bindVideoPlayer(IBJYVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public IBJYVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void setComponentContainer(ComponentContainer container) {
        this.container = container;
    }

    /**
     * Empty by default, so a subclass overrides only the events it needs.
     */
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onComponentEvent(int event, Bundle bundle) {
    }

    public void onCustomEvent(int event, Bundle bundle) {
    }

    /** Seeks the bound player to the bundle's "int_data" seconds. */
    protected void requestSeek(Bundle bundle) {
        // Without a container, the request is dropped.
        if (container != null) {
            container.requestSeek(bundle);
        }
    }

    /** Sends the event to every other component of the container (and the container's listener). */
    protected void notifyComponentEvent(int event, Bundle bundle) {
        if (container != null) {
            container.dispatchComponentEvent(this, event, bundle);
        }
    }
}
