package uk.co.bridetix.dravato.activities;

/**
 * Adapter type of MainActivity's home page sections. MainActivity only declares a field of it:
 * the tabs are fragments it shows and hides itself, so nothing builds one.
 */
public class HomePageSectionAdapter {
}
