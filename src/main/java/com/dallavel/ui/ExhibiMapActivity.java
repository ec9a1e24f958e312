/*
 * Declares an activity that adds nothing to the MActivity base class.
 */
package com.dallavel.ui;

import com.dallavel.ui.base.act.MActivity;

public class ExhibiMapActivity extends MActivity {
}
