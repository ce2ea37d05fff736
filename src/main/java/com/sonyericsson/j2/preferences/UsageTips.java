/*
 * Shows a paged tutorial in which each page plays a looping video with a title. The user moves
 * between pages with the left/right buttons or with horizontal swipes. Subclasses supply the page
 * count and each page's video and title resources. mCurrentPage is the only page state: every move
 * clamps it, then updateViews redraws the buttons, video, title and dot indicator from it. The
 * index is saved across recreation in the instance state.
 */
package com.sonyericsson.j2.preferences;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sonyericsson.j2.Aha;
import com.sonyericsson.j2.AhaLog;
import com.sonyericsson.j2.R;

public abstract class UsageTips extends Activity implements SwipeListener {

    private static final String CURRENT_PAGE_KEY = "CurrentPage";
    /**
     * Zero-based index of the page shown; every change goes through prevPage or nextPage, which
     * keep it in range.
     */
    private int mCurrentPage = 0;

    private VideoView mVideoView;
    private TextView mTitleText;
    private Button mLeftButton;
    private Button mRightButton;

    private LinearLayout mDotsContainer;
    private View mHighlightedDot;



    @Override
    protected void onSaveInstanceState(Bundle outState) {
      // Saves the page index so a recreated activity, for example after rotation, reopens on the
      // same page.
      outState.putInt(CURRENT_PAGE_KEY, mCurrentPage);
      super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

      ((Aha)getApplicationContext()).setAppTheme(this);
      super.onCreate(savedInstanceState);

      // The restored index is applied before onResume calls updateViews, so the first page drawn
      // is the saved one.
      if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_PAGE_KEY)) {
        mCurrentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
      }
      setContentView(R.layout.usage_tips);
      setTitle(R.string.usage_tips_title);
      mTitleText = (TextView) findViewById(R.id.title_text);
      mLeftButton = (Button) findViewById(R.id.left_button);
      mRightButton = (Button) findViewById(R.id.right_button);
      // The left button moves toward page 0.
      mLeftButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View view) {
            prevPage();
        }
      });
      // The right button moves toward the last page.
      mRightButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View view) {
            nextPage();
        }
      });

      mVideoView = (VideoView) findViewById(R.id.video);
      // Restarts the video when it ends, so each page's clip loops until the page changes.
      mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

          public void onCompletion(MediaPlayer mediaPlayer) {
              mVideoView.start();
          }
      });
      mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
        public void onPrepared(MediaPlayer mp) {
           AhaLog.d("Prepared video");
        }
      });

      mDotsContainer = (LinearLayout) findViewById(R.id.dots);
      mHighlightedDot = findViewById(R.id.dot_highlighted);

      SwipeDetector swipe = new SwipeDetector(this);
      View v = findViewById(R.id.usage_tips_layout);
      v.setOnTouchListener(swipe);
    }

    /**
     * Redraws the layout every 500 ms while the video plays; once playback stops, the chain ends
     * by not rescheduling.
     */
    Runnable mInvalidateRunnable = new Runnable() {
        public void run() {
            if(mVideoView.isPlaying()){
                View v = findViewById(R.id.usage_tips_layout);
                v.postInvalidate();
                invalidateRegularly();
            }
        }
    };
    private void invalidateRegularly() {
        View v = findViewById(R.id.usage_tips_layout);
        v.postDelayed(mInvalidateRunnable, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback when hidden; onResume calls updateViews, which reloads and restarts the
        // current page's video.
        mVideoView.pause();
    }

    protected void nextPage() {
      // The index stops at the last page; updateViews runs even when it does not move, which
      // restarts the current video.
      if(mCurrentPage < getNumberOfPages() - 1) {
          mCurrentPage++;
      }
      updateViews();
    }

    private void prevPage() {
        if(mCurrentPage > 0) {
            mCurrentPage--;
        }
        updateViews();
    }

    private void updateViews() {
        if (mCurrentPage == 0) {
          mLeftButton.setVisibility(View.INVISIBLE);
        } else {
          mLeftButton.setVisibility(View.VISIBLE);
        }
        // The right button is hidden from index 4 on, that is from the fifth page, independent of
        // getNumberOfPages.
        if(mCurrentPage >= 4){
            mRightButton.setVisibility(View.INVISIBLE);
        } else {
            mRightButton.setVisibility(View.VISIBLE);
        }

        AhaLog.d("Updates the usage tips views");

        // The video is loaded as a raw app resource through an android.resource URI built from
        // this package name and the subclass's resource ID.
        Uri video =
                Uri.parse("android.resource://" + getPackageName() + "/"
                        + getVideoResourceIdByPage(mCurrentPage));

        mVideoView.setVideoURI(video);
        mVideoView.start();
        mTitleText.setText(getTitleTextIdByPage(mCurrentPage));

        updateDots();
        // Each page change starts another invalidate chain, so the 500 ms runnable can be posted
        // more than once.
        invalidateRegularly();
    }

    private void updateDots() {
      // Moves the highlighted dot by reinserting it at the page index, so the container must hold
      // at least mCurrentPage other children.
      mDotsContainer.removeView(mHighlightedDot);
      mDotsContainer.addView(mHighlightedDot, mCurrentPage);
    }

    /**
     * Should return the video resource ID of the video to show on the current
     * page.
     *
     * @param currentPage
     *          Current page.
     * @return Video resource ID.
     */
    protected abstract int getVideoResourceIdByPage(int currentPage);

    /**
     * Should return the title ID of the title to show on the current page.
     *
     * @param currentPage
     *          Current page.
     * @return The title resource ID.
     */
    protected abstract int getTitleTextIdByPage(int currentPage);

    /**
     * Should return the number of pages this implementation has.
     *
     * @return The number of pages.
     */
    protected abstract int getNumberOfPages();

  @Override
  public void bottom2top(View v) {
    //NOOP
  }

  @Override
  public void left2right(View v) {
    // A left-to-right swipe goes back one page, the same as the left button.
    prevPage();
  }

  @Override
  public void right2left(View v) {
    // A right-to-left swipe advances one page, the same as the right button.
    nextPage();
  }

  @Override
  public void top2bottom(View v) {
    //NOOP
  }
}
