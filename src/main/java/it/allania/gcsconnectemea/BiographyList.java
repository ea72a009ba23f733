/*
 * Reads presenter names from the app's private bio.xml file into presenterList, then shows them
 * through BioListAdapter in the BioList view. The list is filled once in onCreate, before the
 * adapter is attached, and the adapter reads presenterList directly, so both work on the same
 * list. A tap starts Details with the tapped name as "id" and isEventDetail false, but only when
 * Globals says the app is online and the voucher code has 8 characters. The same voucher check
 * decides whether each row shows its disclosure mark.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Lists the presenters read from bio.xml; a tap opens the presenter's bio in Details.
 */
public class BiographyList extends Activity
{
    /**
     * Names in file order, duplicates kept; adapter positions and tap positions index straight
     * into it, so its order is the row order.
     */
    ArrayList<String> presenterList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biography_list);

        ((TextView) findViewById(R.id.TopMenuText)).setText("Presenter's Bio");
        findViewById(R.id.TopMenuImgOpenLeft).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        // Filled before the adapter is attached; the adapter is never told of later changes, so
        // names added afterwards would not reach the list view.
        FillListWithPresenters();

        ListView myLV = (ListView) findViewById(R.id.BioList);
        myLV.setAdapter(new BioListAdapter(this));
        myLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Same checks as Details.CallBiographyPage: online and signed in.
                if (!Globals.bIsOnline) return;
                // Any voucher code that is not exactly 8 characters long counts as signed out, so
                // the tap does nothing.
                if (Globals.szVoucherCode.length() != 8) return;
                Intent iEvtDetail = new Intent(getApplicationContext(), Details.class);
                // The adapter position matches presenterList order, so the tapped row's own name
                // is sent as the id.
                iEvtDetail.putExtra("id", presenterList.get(position));
                iEvtDetail.putExtra("isEventDetail", false);
                startActivity(iEvtDetail);
            }
        });
    }

    /**
     * Reads the names of bio.xml: entries/entry/name. A missing file leaves the list empty.
     */
    void FillListWithPresenters()
    {
        // Any exception, such as a missing file, a read error or malformed XML, lands in the catch
        // below; names added before the failure stay in the list.
        try
        {
            FileInputStream fis = openFileInput("bio.xml");
            InputStreamReader mysr = new InputStreamReader(fis);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace processing on, getName gives the local name without any prefix.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(mysr);

            // Holds the most recent start tag name, lowercased and trimmed. Any element named name
            // counts, at any depth and in any letter case, e.g. both <name> Anna Bianchi </name>
            // and <Name>Anna Bianchi</Name> add "Anna Bianchi".
            String szTagName = "";
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // Whitespace text between tags arrives as TEXT too; after <entry> it simply clears
                // the tag name, so only text that comes straight after <name> is taken.
                if (eventType == XmlPullParser.START_TAG)
                    szTagName = xpp.getName().toLowerCase().trim();
                else if (eventType == XmlPullParser.TEXT)
                {
                    // Whitespace-only text is not added, yet it still clears the tag name on the
                    // next line.
                    if (szTagName.equals("name") && (xpp.getText().trim().length() > 0))
                        presenterList.add(xpp.getText().trim());
                    szTagName = "";
                }
                eventType = xpp.next();
            }
            mysr.close();
            fis.close();
        }
        catch (Exception e)
        {
            // The error is only logged; the activity goes on with whatever names were read.
            Log.d(getString(R.string.app_name), e.getMessage() + e.toString());
        }
    }

    /**
     * One row a presenter; a row whose initial differs from the row before shows it as a header.
     */
    class BioListAdapter extends BaseAdapter
    {
        /**
         * Used only to get the layout inflater for new rows.
         */
        Context _c;

        BioListAdapter(Context c)
        {
            _c = c;
        }

        public int getCount()
        {
            return presenterList.size();
        }

        public Object getItem(int position)
        {
            return presenterList.get(position);
        }

        public long getItemId(int position)
        {
            // Row ids are the positions themselves.
            return position;
        }

        /**
         * Reuses convertView when one is given. The header shows the uppercased first letter only
         * when it differs from the previous name's; e.g. for Anna, Alan, Carla, rows 0 and 2 show
         * "A" and "C" while row 1 hides its header.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            if (v == null)
            {
                LayoutInflater vi = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.biography_list_element, null);
            }
            String szName = presenterList.get(position);
            // substring(0, 1) needs at least one character; FillListWithPresenters adds only
            // trimmed, non-empty text, so every name has one.
            String szInitial = szName.substring(0, 1).toUpperCase();

            TextView szHeader = (TextView) v.findViewById(R.id.BiographyHeader);
            // Compares with the row above instead of keeping state, so rows can be built in any
            // order, as scrolling does.
            if ((position > 0) && presenterList.get(position - 1).substring(0, 1).toUpperCase().equals(szInitial))
                szHeader.setVisibility(View.GONE);
            else
            {
                szHeader.setText(szInitial);
                // Set back explicitly because a recycled view may have been hidden for an earlier
                // row.
                szHeader.setVisibility(View.VISIBLE);
            }

            ((TextView) v.findViewById(R.id.NameBio)).setText(szName);
            // the bio opens only for signed-in users
            v.findViewById(R.id.BiographyDisclosure).setVisibility((Globals.szVoucherCode.length() == 8) ? View.VISIBLE : View.INVISIBLE);
            return v;
        }
    }
}
