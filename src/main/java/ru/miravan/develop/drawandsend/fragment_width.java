/*
 * Lets the user set the shared brush width in Global.globalWidth with a seek bar whose progress is
 * five times the width. The bar starts at globalWidth times 5 and writes back only when a drag
 * ends, since onProgressChanged does nothing, so other code sees no change while the user is still
 * dragging.
 */
package ru.miravan.develop.drawandsend;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import ru.miravan.develop.drawandsendfree.R;

public class fragment_width extends Fragment {	
SeekBar sbWidth;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    
		View v = inflater.inflate(R.layout.fragment_width, null);

		sbWidth = (SeekBar) v.findViewById(R.id.seekBar1);
		
		int prg= Global.globalWidth*5;
		Log.d("1",Integer.toString(prg));
		sbWidth.setProgress(prg);
		sbWidth.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
                // Integer division truncates before Math.round sees the value: progress 23 gives
                // 23/5 = 4, and round leaves 4; progress 24 also gives 4.
                Global.globalWidth = Math.round(seekBar.getProgress()/5);
	          Log.d("1", "Stop tracking");
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	          Log.d("1", "Start tracking");
	        }

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
	        }
			});
	    
	    return v;
	}
	
	
	
	
	
	
}
