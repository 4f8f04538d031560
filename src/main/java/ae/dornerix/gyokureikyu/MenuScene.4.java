package ae.dornerix.gyokureikyu;
import android.view.KeyEvent;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.ButtonSprite;

public class MenuScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {
    //効果音

    private Sound buttonPressedSound, buttonCanceledSound, StartPressedSound, pageMoveSound, itemUseSound, unitGrowSound;
    private Music bgm;
    //BGMとサウンドのON、OFF。 1：ON　0：OFF
    private int bgmFlg;
    private int soundFlg;


    @Override
    public void prepareSoundAndMusic() {

        try {
            bgm = MusicFactory.createMusicFromAsset(this.getBaseActivity().getMusicManager(),this.getBaseActivity(),"music/menu/1.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Kept in its own try block so a failed music load does not stop the sounds from loading.
        // Inside this block, a failing asset skips the loads after it.
        try{
            //効果音の準備----------------
            buttonPressedSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/MaouSystem49.ogg");
            buttonCanceledSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/MaouSystem43.ogg");
            StartPressedSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/TamDecisionStart.ogg");
            pageMoveSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/MaouPaper01.ogg");
            itemUseSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/LaboHeal.ogg");
            unitGrowSound = SoundFactory.createSoundFromAsset(this.getBaseActivity().getSoundManager(),this.getBaseActivity(),"sound/TamGrow.ogg");
        } catch (final IOException e) {
            e.printStackTrace();
        }

    }

    public void bgmChange(boolean lock){
        // Full volume only when the BGM flag is 1 and no lock is requested. A lock mutes whatever
        // the flag says, and any flag value other than 1 also mutes.
        if(bgmFlg == 1 && !lock) {
            // bgm stays null if loading the music asset threw.
            if(bgm != null) {
                bgm.setVolume(1.0f);
            }
        }else{
            if(bgm != null){
                bgm.setVolume(0.0f);
            }
        }
    }

    public void soundChange(boolean lock){
        // Same rule as bgmChange: a lock, or a flag other than 1, sets every sound to 0.
        if(soundFlg == 1 && !lock) {
            buttonPressedSound.setVolume(1.0f);
            buttonCanceledSound.setVolume(1.0f);
            StartPressedSound.setVolume(1.0f);
            pageMoveSound.setVolume(1.0f);
            itemUseSound.setVolume(1.0f);
            unitGrowSound.setVolume(1.0f);
        }else{

            buttonPressedSound.setVolume(0.0f);
            buttonCanceledSound.setVolume(0.0f);
            StartPressedSound.setVolume(0.0f);
            pageMoveSound.setVolume(0.0f);
            itemUseSound.setVolume(0.0f);
            unitGrowSound.setVolume(0.0f);

        }
    }

    private boolean endConfirmFlg;

    @Override
    public boolean dispatchKeyEvent(KeyEvent pKey){

        //キーボードのバックボタンのタッチを検知---------------------------
        if(pKey.getAction() == KeyEvent.ACTION_DOWN){
            if(pKey.getKeyCode() == KeyEvent.KEYCODE_BACK){
                // Repeated back presses while the confirmation is showing do not open it again.
                if(!endConfirmFlg){//endConfirmが開いてないときだけ反応するようにする
                    this.endConfirmOpen();
                }
            }
        }
        // False is returned for every key event, including a handled back press.
        return  false;
    }
}
