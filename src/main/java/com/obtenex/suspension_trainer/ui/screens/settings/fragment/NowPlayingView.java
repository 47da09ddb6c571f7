/*
 * Compound view that shows the current song and the music platform it plays on. It inflates its
 * own layout, and ButterKnife binds the two text fields and four control buttons. Callers push
 * state in through setSong and setPlatform and may register a listener.
 */
package com.obtenex.suspension_trainer.ui.screens.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtenex.suspension_trainer.R;

public class NowPlayingView extends LinearLayout {

  public static enum Platform {
    /**
     * Each constant carries the display label that setPlatform shows.
     */
    PLAYER("Player"), PANDORA("Pandora"), SPOTIFY("Spotify");

    private final String mName;

    private Platform(String name) {
      mName = name;
    }

    public String getName() {
      return mName;
    }
  }

  @BindView(R.id.now_playing_platform)
  TextView mPlatform;
  @BindView(R.id.now_playing_song)
  TextView mSong;

  private NowPlayingViewListener mListener;

  public NowPlayingView(Context context) {
    super(context);
    init(context);
  }

  public NowPlayingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public NowPlayingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Every constructor ends here, so the layout is inflated into this view and bound however the
   * view is created; the child fields are null before this runs.
   */
  private void init(Context context) {
    inflate(context, R.layout.view_now_playing, this);
    ButterKnife.bind(this);
  }

  public void setSong(String song) {
    mSong.setText(song);
  }

  public void setPlatform(Platform platform) {
    // SPOTIFY, for example, is shown as "on Spotify"; a null platform throws NullPointerException.
    mPlatform.setText(String.format("on %s", platform.getName()));
  }

  public void setListener(NowPlayingViewListener listener) {
    mListener = listener;
  }

  @OnClick(R.id.now_playing_previous)
  void onPrevious() {
  }

  @OnClick(R.id.now_playing_next)
  void onNext() {
  }

  @OnClick(R.id.now_playing_play)
  void onPlay() {
  }

  @OnClick(R.id.now_playing_change_channel)
  void changeChannel() {
  }

  public interface NowPlayingViewListener {

  }

}
