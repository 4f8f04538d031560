// Stand-in for AndEngine's org.andengine.ui.dialog.StringInputDialogBuilder: a real AlertDialog with an EditText. OK hands the text
// (possibly empty) to the Callback; Cancel, Back or a tap outside calls the OnCancelListener.
package org.andengine.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import org.andengine.util.call.Callback;

public class StringInputDialogBuilder extends AlertDialog.Builder {
	private final EditText editText;

	public StringInputDialogBuilder(final Context pContext, int pTitleResID, int pMessageResID, final int pErrorResID, int pIconResID,
			final Callback<String> pSuccessCallback, final DialogInterface.OnCancelListener pOnCancelListener) {
		super(pContext);
		editText = new EditText(pContext);
		setTitle(pTitleResID);
		setMessage(pMessageResID);
		setIcon(pIconResID);
		setView(editText);
		setOnCancelListener(pOnCancelListener);
		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface pDialog, int pWhich) {
				try {
					pSuccessCallback.onCallback(editText.getText().toString());
				} catch (RuntimeException e) {
					Toast.makeText(pContext, pErrorResID, Toast.LENGTH_SHORT).show();
					// This rethrows after the toast; AndEngine's builder logs the error and
					// swallows it instead.
					throw e;
				}
			}
		});
		setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface pDialog, int pWhich) {
				pDialog.cancel();
			}
		});
	}

}
