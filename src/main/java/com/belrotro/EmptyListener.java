package com.belrotro;

/*
 *  Listener that does nothing
 */
final class EmptyListener
{
	/**
	 * The body is empty, so calling this has no effect.
	 */
	public void onEvent(){}
}
