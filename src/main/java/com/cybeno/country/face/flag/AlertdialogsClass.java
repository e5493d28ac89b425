/*
 * Shows a single-choice dialog of flag mask styles, with rows drawn by CustomSpinnerListAdapter
 * from MainActivity's name and image arrays. The position stored in PreferenceData is preselected,
 * and a tap saves the tapped position and closes the dialog.
 */
package com.cybeno.country.face.flag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertdialogsClass {
	Context context;
	AlertDialog alertdialogIncorrectEntries;
	CustomSpinnerListAdapter maskStylesListAdapter;
	
	public AlertdialogsClass(Context c)
	{
		// This must be an Activity, because the adapter casts its context to one when it inflates
		// rows.
		context=c;
	}

	public void chooseMaskStyle() {

		AlertDialog.Builder singleChoiceAlertDialog = new AlertDialog.Builder(
				context);
		singleChoiceAlertDialog.setTitle("Choose Style of Flag Mask");
		maskStylesListAdapter = new CustomSpinnerListAdapter(context,
				R.layout.maskstyle_spinnerlist_adapter, MainActivity.mask_style_names,MainActivity.mask_style_Images);
		singleChoiceAlertDialog.setSingleChoiceItems(maskStylesListAdapter,
				PreferenceData.getPosMaskStyle(context),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichpos) {
						PreferenceData.setPosMaskStyle(context, whichpos);
						dialog.dismiss();
					}
				});
		singleChoiceAlertDialog.create();
		singleChoiceAlertDialog.show();
	}

}
