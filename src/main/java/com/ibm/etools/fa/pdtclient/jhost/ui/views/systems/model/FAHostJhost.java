package com.ibm.etools.fa.pdtclient.jhost.ui.views.systems.model;

/**
 * The Fault Analyzer extension of a host; it holds nothing of its own yet.
 */
public class FAHostJhost {
}
