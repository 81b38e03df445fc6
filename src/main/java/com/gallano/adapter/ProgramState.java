/*
 * CURRENT, FETURE and PAST states that ProgramListAdapter assigns by comparing program start times
 * with now.
 */
package com.gallano.adapter;

enum ProgramState {
	CURRENT, FETURE, PAST
}
