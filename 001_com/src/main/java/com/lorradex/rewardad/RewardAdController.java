/*
 * Declares the methods a video activity uses to drive a reward ad: checking whether something can
 * play, sizing the layout, attaching a container, binding callbacks, and controlling mute, pause,
 * resume and close. The nested AdHost is how an implementation reads the host's ad request, order,
 * index, layout and state, and how it reports countdown, progress and finish back to the host.
 */
package com.lorradex.rewardad;

import android.widget.FrameLayout;

import com.lorradex.layout.RewardFullBaseLayout;
import com.lorradex.model.AdRequest;
import com.lorradex.video.TTBaseVideoActivity;

public interface RewardAdController {

    int checkPlayable(int currentIndex, boolean order);

    void setLayoutSize(int width, int height, int radiusType);
    
    void attachContainer(FrameLayout container);

    void bindCallback(RewardAdCallback cb);
    void bindCallbackWithMode(RewardAdCallback cb, int mode, ImageClickListener imageClick);

    void setMuted(boolean muted);
    
    boolean canPlay(int mode);
    boolean isPlaying();

    int getDuration();

    void setPaused(boolean paused);
    
    boolean isCompleted();
    
    void pause();
    void resume();

    void close();

    int getPlayState();

    public interface AdHost {
        AdRequest getAdInfo();
        int getOrder();
        TTBaseVideoActivity getActivity();
        boolean isDestroyed();
        boolean isFinished();
        RewardFullBaseLayout getLayout();
        int getCurrentIndex();
        boolean isRewarded();
        void showEndCard();
        boolean isMuted();
        boolean isInteractive();
        void setCountdown(int seconds);
        void onProgress(int currentPosition, int duration);
        void onFinish();
    }
}
