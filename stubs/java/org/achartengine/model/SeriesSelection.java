// Stand-in for achartengine SeriesSelection (not served by any registry): a touch that picked a chart point; the app
// only checks that there is one.
package org.achartengine.model;

public class SeriesSelection {
}
