package com.landalix.ComoComo;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Short effects go through SoundPool and background music through MediaPlayer.
 */
public class Sound {

	private SoundPool mSoundPool;
	private HashMap mSoundPoolMap;
	private int[] soundID = { R.raw.button, R.raw.character, R.raw.como,
			R.raw.danger, R.raw.bang };
	boolean isPlaying = true; // 사운드가 playsound() 메소드 호출로인해 재생중이면 true
	int soundPlayID = -1;
	int cur_playSound = -1; // 현재 어떤 사운드가 플레이중인지 저장함.
	boolean isSoundLoop;
	private Application mContext;
	private AudioManager mAudioManager;
	float streamVolume;
	private MediaPlayer player;
	private int[] soundBgID = {R.raw.bg};
	int bgIndex = -1;
	boolean bgLoop;
	
	public Sound(Application context){
		mContext = context;
		initSounds();
	}//end of Sound
	
	private void initSounds(){
		// At most 4 effect streams play at once.
		mSoundPool =  new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap();
		mAudioManager = (AudioManager)mContext.getSystemService(
				Context.AUDIO_SERVICE);
		streamVolume =
		mAudioManager.getStreamVolume(
		AudioManager.STREAM_MUSIC);
		// A 0 to 1 ratio of the current to the maximum music volume, read once here.
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		for(int i=0;i<soundID.length;++i){
			// Key is the index into soundID; value is the SoundPool sample id.
			mSoundPoolMap.put(i, mSoundPool.load(mContext, soundID[i], 1));
		}// for
	}//end of init Sounds
	private int  playSound(int sound, boolean loop) {

		
		int re = -1;
		// An out-of-range index plays nothing and returns -1.
		if(sound < soundID.length){
		re = mSoundPool.play(((Integer)mSoundPoolMap.get(sound)).intValue(),
		streamVolume, streamVolume, 1,
		loop ? -1 : 0, 1.0f);
		}
		 
		return re;
		}//end of playSound(int, boolean);

	private void  stopSound(int sound){
		mSoundPool.stop(sound);
	}//end of stopSound(int);
	
	/**
	 * This only queues the sound; playSound() starts it later. Nothing is queued when sound is
	 * off.
	 */
	public void setSound(boolean isSoundOn,int sound, boolean loop){
		if(isSoundOn){
			stopSound();// 멈추고 사운드 세팅
			this.cur_playSound = sound;
			this.isSoundLoop = loop;
		}//end of if(isSoundOn)
	}//end of setSound

	
	public void stopSound(){
		if(cur_playSound<soundID.length){
				if(soundPlayID!=-1)
					stopSound(this.soundPlayID);
				this.soundPlayID = -1;
		}//end of if
		this.isPlaying = false;
		this.cur_playSound = -1;
		}//end of stopSound()
	
	public void playSound(){
		// Starts a queued sound once; isPlaying then blocks repeats until the next setSound.
		if(!isPlaying && this.cur_playSound>=0 && soundPlayID == -1){
			this.soundPlayID = playSound(cur_playSound, isSoundLoop);
			this.isPlaying = true;
		}// end of if(!isPlaying)
	}// end of playsound()
	
	
	
	
	
	public void playBg(boolean isSoundOn, int index, boolean loop){
		if(isSoundOn){
			bgLoop = loop;
			bgIndex = index;
			// index selects from soundBgID, where only 0 exists.
			player = MediaPlayer.create(mContext, soundBgID[index]);
			player.setLooping(loop);
			try{
				player.prepare();
			}catch(Exception e){ }
			player.start();
		}//end of if
	}//end of playBg
	
	public void stopBg(){
		// A second call finds player null and only resets the fields.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}//end of if
		bgLoop = false;
		bgIndex = -1;
	}//end of stopBg
	
	public void stopSoundAll(boolean isSoundOn){
		if(isSoundOn){
			stopBg();
			stopSound();
		}//end of if
	}//end of stopSoundAll
	
}//end of class
