/*
 * Subclass of AbstractSpinerAdapter that adds nothing beyond passing the context up.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
