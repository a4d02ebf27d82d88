/*
 * An empty class with no members and no superclass, so it is not an Android activity.
 */
package com.dalvidor.du.carobject.activity;

public class SelectDepartListActivity {

}
