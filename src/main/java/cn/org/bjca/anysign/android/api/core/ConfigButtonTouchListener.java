/*
 * Handles touches on the ok and cancel buttons of a SignView's signature-pad mode, switching
 * between pressed and normal backgrounds from the given ConfigManager. Releasing ok acts only when
 * the owner's signaturePad has a signature: it saves the signature, sets both confirm flags,
 * notifies the listener and closes the owner. Releasing cancel closes the owner before any
 * listener callback runs.
 */
package cn.org.bjca.anysign.android.api.core;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

class ConfigButtonTouchListener implements View.OnTouchListener {
		
		/*ok:确认按钮*/
		/*cancel:返回按钮*/
	    final SignView owner;
	    final ImageButton   okButton;
	    final ImageButton   cancelButton;
	    final ConfigManager config;
	    
		ConfigButtonTouchListener(final SignView sv,final ImageButton okb,final ConfigManager cm,final ImageButton cb) {
			owner = sv;
			okButton = okb;
			config = cm;
			cancelButton = cb;

		}
		
		@Override
		@SuppressWarnings("deprecation")
		public boolean onTouch(View view, MotionEvent event)
		{
			if(view.equals(okButton))
			{
			   if(event.getAction() == MotionEvent.ACTION_DOWN)
			   {
				   view.setBackgroundDrawable(config.getOKP());
			   }
			   else if(event.getAction() == MotionEvent.ACTION_UP)
			   {
				   view.setBackgroundDrawable(config.getOK());
				   //要检验是否有图片
				   if(owner.signaturePad.hasSignature())
				   {
					   owner.confirmPressed=true;
					   owner.signaturePad.saveSignature();
					   
					   owner.confirmed=true;
					   
					   if(owner.listener!=null)
					   {
						   owner.listener.onConfirm();
					   }
					   owner.close();
				    }
				   return false;
		         }
			
				return true;
			}
			else if(view.equals(cancelButton))
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					view.setBackgroundDrawable(config.getCancelP());
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					view.setBackgroundDrawable(config.getCancel());
					owner.close();
					if(owner.listener!=null)
					{
						// The signatureView restore happens only when a listener is set, and it
						// runs before onCancel.
						if(config.getBitmapBuffer()!=null)
						{
							owner.signatureView.restore();
							
						}
						owner.listener.onCancel();
						
					}
				}
				return true;
				
			}
			return false;
		}

	}
