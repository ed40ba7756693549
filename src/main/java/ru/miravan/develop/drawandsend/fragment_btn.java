/*
 * Builds the drawing toolbar and routes its taps either to the host activity or to shared state in
 * Global. onAttach casts the host activity to the five listener interfaces declared at the end,
 * and the click handlers built in onCreateView call them for the photo and file choices, undo,
 * clear and save. The colour picker writes the chosen colour to Global.globalColor and keeps a
 * numeric code in selected, which setInitButton maps back to the swatch image on the colour
 * button. Send either asks which area to send, writing Global.globalSendSize, or goes straight to
 * saving(), which asks the host to save and then opens a share chooser. onAttach must run before
 * any button is tapped, because every listener field is null until then.
 */
package ru.miravan.develop.drawandsend;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdView;

import ru.miravan.develop.drawandsendfree.R;

/**
 * The fragment keeps only UI state, namely its popups, button references and the selected colour
 * code; all drawing work is left to the host through the listener fields.
 */
public class fragment_btn extends Fragment {

	/**
	 * Assigned only in onAttach from the host activity, so they hold null before the fragment is
	 * attached and the click handlers below call them directly.
	 */
	onClearEventListener clearEventListener;
	onSaveEventListener saveEventListener;
	onUndoEventListener undoEventListener;
	onLoadImage loadImageListener;
	onFotoImage fotoImageListener;
	/**
	 * Each popup is created anew in onCreateView over its own inflated layout; the handlers show
	 * it centred on screen and close it from its own buttons.
	 */
	private PopupWindow sure;
	private PopupWindow selectColor;
	private PopupWindow mpopup;
	private PopupWindow sendarea;
	private PopupWindow foto;
	/**
	 * Colour code of the current swatch, 1 to 14, as written by the swatch handlers; setInitButton
	 * turns it back into an image. Example: tapping red stores 14, which setInitButton maps to
	 * redbtn_oth.
	 */
	int selected;
	final String LOG_TAG = "myLogs";
	
	//Реклама
	private AdView adView;
	/**
	 * Toolbar buttons are looked up on every view creation; buttonBlack, buttonBlue, buttonRed and
	 * buttonGreen are instead assigned from the picker layout each time the colour popup opens.
	 */
	ImageButton buttonSelect,buttonBlack,buttonBlue,buttonRed,buttonGreen,buttonUndo,buttonFoto;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Reset on every view creation. Code 12 is the black swatch in setInitButton, the image that
		// the colour button gets below, for the black pen that the app starts with.
		selected = 12;
		View v = inflater.inflate(R.layout.fragment_btn, null);
		// Each popup content view is inflated once per onCreateView, so the handlers below find
		// their buttons inside these same view objects on every tap.
		View popUpView = inflater.inflate(R.layout.popup, null); 
	    final View selectColorView = inflater.inflate(R.layout.selectcolor, null); 
	    final View sureView = inflater.inflate(R.layout.sure, null);
	    final View fotoView = inflater.inflate(R.layout.open_foto, null);
	    final View sendareaView = inflater.inflate(R.layout.sendarea, null);
	    
	    // The fourth argument true makes the popup focusable, so it takes input focus while it is
	    // shown; this one fills the screen.
	    mpopup = new PopupWindow(popUpView,  
	                   LayoutParams.MATCH_PARENT, 
	                               LayoutParams.MATCH_PARENT, true);       
	     mpopup.setAnimationStyle(android.R.style.Animation_Dialog);  

	    // The confirmation, colour, photo and send popups size themselves to their content.
	    sure = new PopupWindow(sureView,  
                LayoutParams.WRAP_CONTENT, 
                            LayoutParams.WRAP_CONTENT, true);  
	    sure.setAnimationStyle(android.R.style.Animation_Dialog);

	    selectColor = new PopupWindow(selectColorView,  
                LayoutParams.WRAP_CONTENT, 
                            LayoutParams.WRAP_CONTENT, true);  
	    selectColor.setAnimationStyle(android.R.style.Animation_Dialog);

	    foto = new PopupWindow(fotoView,  
                LayoutParams.WRAP_CONTENT, 
                            LayoutParams.WRAP_CONTENT, true);  
	    foto.setAnimationStyle(android.R.style.Animation_Dialog);

	    sendarea = new PopupWindow(sendareaView,  
                LayoutParams.WRAP_CONTENT, 
                            LayoutParams.WRAP_CONTENT, true);  
	    sendarea.setAnimationStyle(android.R.style.Animation_Dialog);

	    //Кнопка Foto
	    buttonFoto = (ImageButton) v.findViewById(R.id.imageButtonPhoto);
	    // New OK and Cancel listeners are set on each tap of the photo button; setOnClickListener
	    // replaces the earlier ones, so handlers do not pile up on repeated taps.
	    buttonFoto.setOnClickListener(new OnClickListener() {
	        public void onClick(View view) {

                Log.d(LOG_TAG, "Button click in Fragment_btn");

                // Shown centred with zero offsets, before its buttons are wired; the wiring below
                // finishes in the same click, before the user can tap OK.
                foto.showAtLocation(fotoView,Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                final RadioButton radioFoto;
                final RadioButton radioFile;
                RadioGroup group;
                radioFoto=(RadioButton)fotoView.findViewById(R.id.radioFoto);
                radioFile=(RadioButton)fotoView.findViewById(R.id.radioFile);
                group=(RadioGroup)fotoView.findViewById(R.id.radioGroupSend);

                Button buttonFotoOk = (Button)fotoView.findViewById(R.id.buttonFotoOk);
                buttonFotoOk.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // With neither radio checked, OK only closes the popup and the host is not
                        // called.
                        if (radioFoto.isChecked()) {
                            Log.d(LOG_TAG, "FOTO selected");
                            fotoImageListener.fotoImageEvent();
                        } else if (radioFile.isChecked()) {
                            Log.d(LOG_TAG, "FILE selected");
                            loadImageListener.loadImageEvent();
                        }
                        // Dismissed after the host call returns, on every path through OK.
                        foto.dismiss();
                    }
                });
                Button buttonFotoCancel = (Button)fotoView.findViewById(R.id.buttonFotoCancel);
                buttonFotoCancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        foto.dismiss();
                    }
                });

	        }
	      });


        //Кнопка Undo
        buttonUndo = (ImageButton) v.findViewById(R.id.imageButtonUndo);

        buttonUndo.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                Log.d(LOG_TAG, "Button click in Fragment_btn");
                // Undo is handled entirely by the host; this fragment holds no drawing history of
                // its own.
                undoEventListener.undoEvent();
            }
        });

        //Кнопка Rate
        ImageButton btnRate = (ImageButton) v.findViewById(R.id.imageButtonRate1);
        btnRate.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // With no installed app for the market: scheme the tap does nothing.
                intent.setData(Uri.parse("market://details?id=ru.miravan.develop.drawandsend"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d(LOG_TAG, "No store app");
                }
            }
        });

        //Кнопка Select
        buttonSelect = (ImageButton) v.findViewById(R.id.imageButtonSelect);
        // Starts on the black swatch image, matching the code 12 stored in selected above.
        buttonSelect.setImageResource(R.drawable.blackbtn_oth);
        buttonSelect.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                Log.d(LOG_TAG, "Button click in Fragment_btn");
                // Refreshes the undo icon and the colour button from selected before the picker
                // appears over them.
                setInitButton();
                selectColor.showAtLocation(selectColorView,Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

            // Swatch listeners are rebuilt on every opening of the picker. Each one sets three
            // things together: the code in selected, the drawing colour in Global.globalColor and
            // the swatch image on buttonSelect, then closes the picker. A new colour needs its own
            // code here and a matching case in setInitButton, or reopening the picker will not
            // show it.
            buttonBlack = (ImageButton) selectColorView.findViewById(R.id.imageButtonBlack1);
                buttonBlack.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=12;
                        Global.globalColor = Color.BLACK;
                        buttonSelect.setImageResource(R.drawable.blackbtn_oth);


                        selectColor.dismiss();
                    }
                });

            buttonBlue = (ImageButton) selectColorView.findViewById(R.id.imageButtonBlue1);
                buttonBlue.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=13;

                        Global.globalColor = Color.BLUE;
                        buttonSelect.setImageResource(R.drawable.bluebtn_oth);
                        selectColor.dismiss();
                    }
                });

            buttonRed = (ImageButton) selectColorView.findViewById(R.id.imageButtonRed1);
                buttonRed.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=14;
                        Global.globalColor = Color.RED;
                        buttonSelect.setImageResource(R.drawable.redbtn_oth);


                        selectColor.dismiss();
                    }
                });

            buttonGreen = (ImageButton) selectColorView.findViewById(R.id.imageButtonGreen);
                buttonGreen.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=11;

                        Global.globalColor = Color.GREEN;
                        buttonSelect.setImageResource(R.drawable.greenbtn_oth);
                        selectColor.dismiss();
                    }
                });

            ImageButton btnBrown = (ImageButton) selectColorView.findViewById(R.id.imageButtonBrown);
                btnBrown.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // Codes do not follow the swatch order; brown is 2 both here and in
                        // setInitButton, and only that pairing matters.
                        selected=2;

                        // Colours without a Color constant are built with Color.rgb from 0 to 255
                        // channels, which gives an opaque colour; brown here is 148, 75, 0.
                        Global.globalColor = Color.rgb(148, 75, 0);
                        buttonSelect.setImageResource(R.drawable.brownbtn_oth);

                        selectColor.dismiss();
                    }
                });

            ImageButton btnOrange = (ImageButton) selectColorView.findViewById(R.id.imageButtonOrange);
                btnOrange.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=6;

                        Global.globalColor = Color.rgb(255,165,0);
                        buttonSelect.setImageResource(R.drawable.orangebtn_oth);

                        selectColor.dismiss();
                    }
                });

            ImageButton btnCian = (ImageButton) selectColorView.findViewById(R.id.imageButtonCian);
                btnCian.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=3;

                        Global.globalColor = Color.CYAN;
                        buttonSelect.setImageResource(R.drawable.cianbtn_oth);

                        selectColor.dismiss();
                    }
                });

            ImageButton btnMagneta = (ImageButton) selectColorView.findViewById(R.id.imageButtonMagneta);
                btnMagneta.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=7;

                        Global.globalColor = Color.MAGENTA;
                        buttonSelect.setImageResource(R.drawable.magnetabtn_oth);

                        selectColor.dismiss();
                    }
                });

            ImageButton btnDkGrey = (ImageButton) selectColorView.findViewById(R.id.imageButtonDkGrey);
                btnDkGrey.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=4;

                        Global.globalColor = Color.DKGRAY;
                        buttonSelect.setImageResource(R.drawable.dkgraybtn_oth);

                        selectColor.dismiss();
                    }
                });

            ImageButton btnGrey = (ImageButton) selectColorView.findViewById(R.id.imageButtonGrey);
                btnGrey.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=8;
                        Global.globalColor = Color.GRAY;
                        buttonSelect.setImageResource(R.drawable.graybtn_oth);

                        selectColor.dismiss();
                    }
                });

            ImageButton btnDkGreen = (ImageButton) selectColorView.findViewById(R.id.imageButtonDkGreen);
                btnDkGreen.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=5;

                        Global.globalColor = Color.rgb(85,104,50);
                        buttonSelect.setImageResource(R.drawable.dkgreenbtn_oth);
                        selectColor.dismiss();
                    }
                });

            ImageButton btnRoz = (ImageButton) selectColorView.findViewById(R.id.imageButtonRoz);
                btnRoz.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=9;

                        Global.globalColor = Color.rgb(255,192,203);
                        buttonSelect.setImageResource(R.drawable.rozbtn_oth);
                        selectColor.dismiss();
                    }
                });

            ImageButton btnWhite = (ImageButton) selectColorView.findViewById(R.id.imageButtonWhite);
                btnWhite.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=1;
                        Global.globalColor = Color.WHITE;
                        buttonSelect.setImageResource(R.drawable.whitebtn_oth);
                        selectColor.dismiss();
                    }
                });

            ImageButton btnYellow = (ImageButton) selectColorView.findViewById(R.id.imageButtonYellow);
                btnYellow.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        selected=10;

                        Global.globalColor = Color.YELLOW;
                        buttonSelect.setImageResource(R.drawable.yellowbtn_oth);
                        selectColor.dismiss();
                    }
                });


	        }
	      });

	    
	    

	    //Кнопка SEND
	    ImageButton buttonSend = (ImageButton) v.findViewById(R.id.imageButtonSend);
	    buttonSend.setOnClickListener(new OnClickListener() {
	        public void onClick(View view) {

                // The area choice is offered only when Global.globalBackground is set.
                if (Global.globalBackground != null) {
                    sendarea.showAtLocation(sendareaView, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

                    final RadioButton radioSendAll;
                    final RadioButton radioSendFoto;
                    RadioGroup group;
                    radioSendAll = (RadioButton) sendareaView.findViewById(R.id.radioSendAll);
                    radioSendFoto = (RadioButton) sendareaView.findViewById(R.id.radioSendPhoto);
                    group = (RadioGroup) sendareaView.findViewById(R.id.radioGroupSend);

                    Button buttonSendOk = (Button) sendareaView.findViewById(R.id.buttonAreaOk);
                    buttonSendOk.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            // Only a checked choice writes globalSendSize, 1 for all and 2 for the
                            // photo, before saving(); with neither checked, OK just closes the
                            // popup and nothing is sent.
                            if (radioSendAll.isChecked()) {
                                Log.d(LOG_TAG, "SEND ALL");
                                Global.globalSendSize = 1;
                                saving();
                            } else if (radioSendFoto.isChecked()) {
                                Log.d(LOG_TAG, "SEND PHOTO");
                                Global.globalSendSize = 2;
                                saving();
                            }
                            sendarea.dismiss();
                        }
                    });
                    Button buttonSendCancel = (Button) sendareaView.findViewById(R.id.buttonAreaCancel);
                    buttonSendCancel.setOnClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            sendarea.dismiss();
                        }
                    });
                }else{
                    // No background: saving() runs at once, and globalSendSize keeps whatever
                    // value it already held.
                    saving();
                }
	        }
	      });

        //Clear Button
        ImageButton buttonClear = (ImageButton) v.findViewById(R.id.imageButtonClear);
        buttonClear.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // Clearing needs confirmation. Only Yes reaches the host through clearEvent.
                sure.showAtLocation(sureView, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);

                // Yes and No are rewired on each tap of Clear, replacing the earlier listeners in
                // the same way as the other popups.
                Button btnYes = (Button) sureView.findViewById(R.id.buttonYes);
                btnYes.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        clearEventListener.clearEvent();
                        sure.dismiss();
                    }
                });
                Button btnNo = (Button) sureView.findViewById(R.id.buttonNo);
                btnNo.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {

                        sure.dismiss();
                    }
                });
            }
        });
	          
	    // Only the toolbar layout is returned as the fragment's view; the popups are separate
	    // windows that appear only when shown.
	    return v;
	}

	/**
	 * Asks the host to save, then opens a share chooser for a fixed file path. saveEvent returns
	 * before the intent is built, so whatever the host writes is in place before any chooser
	 * target can read it. When the host could not save, no chooser opens.
	 */
	public void saving(){

		if (!saveEventListener.saveEvent()) {
			return;
		}

		  String sdPath = Environment.getExternalStorageDirectory().toString();

		  // The attachment is the fixed file URI set below, whatever the host reports besides its
		  // boolean; the subject line is a constant.
		  Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		  emailIntent.setType("image/*");
		  
		  Log.d("6", sdPath);
		  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "My message");
		  emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/myImage.png"));
		  // createChooser makes the system list matching apps each time, so the user picks where
		  // the image goes instead of a default handler opening.
		  startActivity(Intent.createChooser(emailIntent, "Send message..."));
		  
		  Log.d(LOG_TAG, "Button click in Fragment_btn");
	}
	
	/**
	 * Called each time the colour picker is opened. Resets the undo button to its undobtn image
	 * and shows the swatch that matches selected; a code outside 1 to 14 matches no case and
	 * leaves the colour button's image unchanged. Example: selected 5 shows dkgreenbtn_oth, the
	 * swatch whose handler sets Color.rgb(85, 104, 50).
	 */
	public void setInitButton(){

        buttonUndo.setImageResource(R.drawable.undobtn);
		switch(selected){
		case(1):
			buttonSelect.setImageResource(R.drawable.whitebtn_oth);
			break;
		case(2):
			buttonSelect.setImageResource(R.drawable.brownbtn_oth);
			break;
		case(3):
			buttonSelect.setImageResource(R.drawable.cianbtn_oth);
			break;
		case(4):
			buttonSelect.setImageResource(R.drawable.dkgraybtn_oth);
			break;
		case(5):
			buttonSelect.setImageResource(R.drawable.dkgreenbtn_oth);
			break;
		case(6):
			buttonSelect.setImageResource(R.drawable.orangebtn_oth);
			break;
		case(7):
			buttonSelect.setImageResource(R.drawable.magnetabtn_oth);
			break;
		case(8):
			buttonSelect.setImageResource(R.drawable.graybtn_oth);
			break;
		case(9):
			buttonSelect.setImageResource(R.drawable.rozbtn_oth);
			break;
		case(10):
			buttonSelect.setImageResource(R.drawable.yellowbtn_oth);
			break;
		case(11):
			buttonSelect.setImageResource(R.drawable.greenbtn_oth);
			break;
		case(12):
			buttonSelect.setImageResource(R.drawable.blackbtn_oth);
			break;
		case(13):
			buttonSelect.setImageResource(R.drawable.bluebtn_oth);
			break;
		case(14):
			buttonSelect.setImageResource(R.drawable.redbtn_oth);
			break;
			
		}
	}

	
	//The host activity must implement all listener interfaces
	@Override
	 public void onAttach(Activity activity) {
		 // Each cast is tried on its own and rethrown with the activity's text in the message, so
		 // a host missing an interface fails at attachment and not later on a tap.
		 super.onAttach(activity);
		 
		 try {
			 clearEventListener = (onClearEventListener) activity;
		 } catch (ClassCastException e) {
		  throw new ClassCastException(activity.toString() + " must implement onClearEventListener");
		}

         try {
             saveEventListener = (onSaveEventListener) activity;
         } catch (ClassCastException e) {
             throw new ClassCastException(activity.toString() + " must implement onClearEventListener");
         }
        try {
            undoEventListener = (onUndoEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onClearEventListener");
        }
        try {
            loadImageListener = (onLoadImage) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onClearEventListener");
        }
        try {
            fotoImageListener = (onFotoImage) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onClearEventListener");
        }
	 }
	
	/**
	 * Called only after the user confirms with Yes in the clear popup.
	 */
	public interface onClearEventListener {
		   public void clearEvent();
	}

	/**
	 * Called at the start of saving(), before the share intent is started. False means nothing
	 * was saved, and nothing is shared.
	 */
	public interface onSaveEventListener {
		public boolean saveEvent();
    }

	/**
	 * Called on each tap of Undo, with no confirmation.
	 */
	public interface onUndoEventListener {
		public void undoEvent();
	}

    /**
     * Called when OK is tapped in the photo popup while the file option is checked.
     */
    public interface onLoadImage {
        public void loadImageEvent();
    }

    /**
     * Called when OK is tapped in the photo popup while the photo option is checked.
     */
    public interface onFotoImage {
        public void fotoImageEvent();
    }



}
