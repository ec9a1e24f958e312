/*
 * Contract for anything that reports an integer width and height.
 */
package com.dallavel.ui.base;

public  interface WH
{
	int getW();

	int getH();

}
