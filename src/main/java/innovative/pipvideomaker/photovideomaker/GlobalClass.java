/*
 * Application subclass that holds app-wide state: a static instance, the shared interstitial ad,
 * the project info, the selected song and an ad-status string. onCreate creates the interstitial
 * and loads its first ad, publishes the instance, then calls initFFmpeg. setAdStatus and
 * scheduleAdStatus together form a cooldown. A caller sets the status to "false", and the
 * scheduled runnable sets it back to "true" 23 seconds later.
 */
package innovative.pipvideomaker.photovideomaker;

import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.audiocut.util.Song;
import app.video.common.model.ProjectInfo;

import e.a.a.a.e_2;
import e.a.a.a.k;
import e.a.a.a.p.b_2;

public class GlobalClass extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    public static GlobalClass instance;
    public static e_2 ffmpeg;
    public InterstitialAd interstitialAd;
    public boolean hasDisplayedAd;
    public ProjectInfo projectInfo;
    public String adStatus;
    /** Whether the music screen returned a song, and the song it cut. */
    public boolean resultFlag;
    public Song selectedSong;

    public static GlobalClass getInstance() {
        return instance;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public Song getSelectedSong() {
        return selectedSong;
    }

    public void setSelectedSong(Song selectedSong) {
        this.selectedSong = selectedSong;
    }

    public String getAdStatus() {
        return adStatus;
    }

    /**
     * Stores the result of e_2.d in the static ffmpeg field, then passes an anonymous k whose four
     * callbacks are all empty. The only outcome reported is a b_2 exception, which shows a short
     * "FFmpeg not supported" toast.
     */
    public final void initFFmpeg() {
        ffmpeg = e_2.d(getApplicationContext());
        try {
            ffmpeg.e(new k() {
                @Override
                public void a() {

                }

                @Override
                public void b() {

                }

                @Override
                public void c() {

                }

                @Override
                public void onStart() {

                }
            });
        } catch (b_2 e) {
            Toast.makeText(getApplicationContext(), "FFmpeg not supported", Toast.LENGTH_SHORT).show();
        }
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public void setAdStatus(String status) {
        this.adStatus = status;
    }


    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one; ArrangeActivity calls it from its main-thread callback. Each call schedules
     * its own runnable, and each one sets the status to "true" after 23000 ms.
     */
    public void scheduleAdStatus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdStatus("true");
            }
        }, 23000L);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first interstitial ad is requested at app start. ArrangeActivity loads later ones
        // after each ad closes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        GlobalClass.instance = this;
        initFFmpeg();


    }

}
