/*
 * Reads, creates, updates, deletes, searches and displays entries of the legacy
 * android.provider.Contacts store, copying data to and from the static fields of WDStructContact.
 * Browsing uses one shared People cursor, cachedCursor, which queryPeople opens, reuses or
 * replaces. navigate moves that cursor, and readContact then copies the current row plus its
 * phones, addresses, emails and organization into WDStructContact. createContact and updateContact
 * go the other way: they write the person row first and then the child rows through the insert
 * helpers. findContacts narrows a list of ids over successive criteria and hands it to navigate;
 * on API level 5 and above, showContact, checkContact and pickContact first map ids between the
 * two providers.
 */
package fr.pcsoft.wdjava.framework.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.ContactMethods;
import android.provider.Contacts.Groups;
import android.provider.Contacts.Organizations;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.holiday.BlockingTask;
import fr.pcsoft.wdjava.holiday.TextUtils2;
import fr.pcsoft.wdjava.holiday.ValueConverter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ArrayVariable;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

/**
 * All members are static, so the cached cursor, the flags and the group id are shared by every
 * caller of this class.
 */
public class ContactManager
{

    /**
     * navigate treats CONTACT_PREMIER and CONTACT_DERNIER as restarts that refresh the People
     * cursor; CONTACT_SUIVANT and CONTACT_PRECEDENT only move the cursor a previous restart left
     * open.
     */
    public static final int CONTACT_PREMIER = 1;
    public static final int CONTACT_SUIVANT = 2;
    public static final int CONTACT_PRECEDENT = 3;
    public static final int CONTACT_DERNIER = 4;

    /**
     * Decoded once at class initialisation. modernContactUri is the base for view and check URIs
     * on API level 5 and above, modernLookupUri and modernIdColumn serve the id mapping in
     * toModernId and toLegacyId, and sortOrder orders every People query in queryPeople.
     */
    private static final String modernContactUri = decode( toChars(""));
    private static final String sortOrder = decode( toChars(""));
    private static final String modernIdColumn = decode( toChars(""));
    private static final String modernLookupUri = decode( toChars(""));

    public static final String ACTION_SELECT_CONTACT = decode( toChars(""));
    public static final String EXTRA_ID_CONTACT = decode( toChars(""));
    public static final String ACTION_EDIT_CONTACT = decode( toChars(""));
    /**
     * Most methods copy this into a local at entry. While it is zero, each switch case ends at its
     * own break, loops run to the end of their cursor, and the early returns in queryPeople and
     * the id helpers are taken.
     */
    public static int breakFlag;

    /**
     * Decoded column names, selections, URI path parts, actions and message keys, used only by
     * index. Every method addresses entries by position, so inserting, removing or reordering an
     * entry changes what every caller reads or writes.
     */
    private static String[] strings = {
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
            decode( toChars("")),
    };

    /**
     * The readers look columns up by name with getColumnIndex, so column order in these
     * projections is not relied on; a column left out of a projection makes its reader fall back
     * to 0, an empty string or a skipped row.
     */
    private static final String[] peopleProjection = new String[] {
            strings[8], strings[18], strings[19] };

    private static final String[] phoneProjection = new String[] {
            strings[4], strings[1] };

    private static final String[] addressProjection = new String[] {
            strings[2], strings[1] };

    private static final String[] emailProjection = new String[] {
            strings[2] };

    /**
     * loadOrganization copies strings[15] into Service and strings[14] into Societe, the same pair
     * insertOrganization writes.
     */
    private static final String[] organizationProjection = new String[] {
            strings[15], strings[14] };

    /**
     * Chosen once at class load from the API level and never re-evaluated. On level 5 and above it
     * equals strings[8], the id column read by readContact. It starts the id selections in
     * queryPeople, findContacts, deleteContact, showContact and checkContact.
     */
    private static final String idSelectionPrefix = isApiLevel5() ?
            strings[8]
            : decode( toChars( ""));

    static {
        // Runs when the class is first loaded, so the listener is registered on the project
        // instance before any contact method executes.
        WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener() );
    }

    /**
     * Shared browsing cursor over People. Only queryPeople assigns it and only closeCursor clears
     * it; getCurrentContactId reads its current row when the ID field is 0.
     */
    private static Cursor cachedCursor = null;
    /**
     * Read and cleared only in navigate: when true, the next successful relative move requeries
     * the cursor and returns to the same position.
     */
    private static boolean needsRequery = false;

    /**
     * -1 means the default group has not been looked up yet; getGroupId stores the found group id
     * here, or 0 when the lookup returned no row.
     */
    private static long defaultGroupId = -1;
    /**
     * True when cachedCursor came from an id-filtered query; a refresh then always rebuilds the
     * cursor so an old filter is never reused.
     */
    private static boolean hasFilter = false;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final Cursor queryPeople(boolean refresh, String[] args ) {
        // With refresh false the cached cursor is returned as is, possibly null or closed. With
        // refresh true the cursor is rebuilt when none exists, when the previous one was filtered
        // or when new ids are given; otherwise the existing unfiltered cursor is only requeried.
        // Example: PREMIER after a filtered search with args null rebuilds an unfiltered cursor,
        // since hasFilter is still true.
        int nBreakCount = breakFlag;
        if(refresh )
        {
            if (cachedCursor == null || hasFilter ||( args != null ) )// requête : re-navigation complète
            {
                // The old cursor is closed before its reference is overwritten, so replacing it
                // does not leave an open cursor behind.
                if(cachedCursor != null )cachedCursor.close();
                hasFilter = args != null;

                if( hasFilter )
                {
                    String id = idSelectionPrefix;

                    // The joined ids become part of the selection text between strings[9] and the
                    // closing literal; no selection arguments are passed to the query.
                    String associatedCol = id + strings[9]+ (TextUtils2.join(args, "")) + "";
                    cachedCursor = ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver().query(
                                Contacts.People.CONTENT_URI,
                                 peopleProjection, associatedCol, null, sortOrder);

                    // With breakFlag at zero the filtered cursor is returned here, before the
                    // unfiltered query below can replace it.
                    if( nBreakCount == 0 )return cachedCursor;
                }
                // Unfiltered case: every People row, ordered by sortOrder.
                cachedCursor = ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver().query(
                        Contacts.People.CONTENT_URI,
                        peopleProjection, null, null, sortOrder);
                if( nBreakCount == 0 )return cachedCursor;
            }
            // Reached only for an existing unfiltered cursor with no new ids; requery refreshes it
            // in place, so the same Cursor object stays cached.
            cachedCursor.requery();
        }
        return cachedCursor;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final void navigate(int action, String[] pasUtilise, int curentGroupID)
            throws ContactException {

        // Only CONTACT_PREMIER and CONTACT_DERNIER refresh the cursor. A relative move with no
        // cursor yet gets null from queryPeople and throws with message strings[40]; for example,
        // CONTACT_SUIVANT called before any CONTACT_PREMIER fails this way. The struct is reset
        // before the query, so a failed move leaves it in its reset state.
        int nBreakCount = breakFlag;
        WDStructContact.reset();
        Cursor cursor = queryPeople(action == CONTACT_PREMIER || action == CONTACT_DERNIER, pasUtilise );
        if (cursor == null) {
            throw new ContactException(
                    WDMSG.getFormattedMessage(strings[40] ));
        }

        boolean bResult;
		// Each case sets bResult from the cursor move; an action outside 1 to 4 yields false after
		// reporting strings[41]. moveToNext on the last row or moveToPrevious on the first row
		// returns false.
		switch (action) {
		case CONTACT_PREMIER:
			bResult = cursor.moveToFirst();
			if( nBreakCount == 0 )break;
		case CONTACT_SUIVANT:
			bResult = cursor.moveToNext();
			if( nBreakCount == 0 )break;
		case CONTACT_PRECEDENT:
			bResult = cursor.moveToPrevious();
			if( nBreakCount == 0 )break;
		case CONTACT_DERNIER:
			bResult = cursor.moveToLast();
			if( nBreakCount == 0 )break;
		default:
			bResult = false;
			ErrorReporter.report( strings[41]);
			break;
        }



        // Only a successful relative move requeries: the position is saved, the cursor refreshed
        // and moved back to that index. If the refreshed data is shorter, moveToPosition fails and
        // bResult becomes false.
        try {
            if (needsRequery && bResult
                    && (action != CONTACT_PREMIER)
                    && (action != CONTACT_DERNIER)) {
                int position = cursor.getPosition();
                cursor.requery();
                bResult = cursor.moveToPosition(position);
            }
        } finally {
            // Cleared in finally, so the flag is consumed even when requery throws.
            needsRequery = false;
        }

        // EnDehors is true exactly when no row was reached, and is set before any exception below,
        // so callers can test it after a failed move.
        WDStructContact.EnDehors.setValeur(!bResult);
        if(bResult)
        {
			try {
				// Group mask 0 loads every section of the contact; SQLite failures are rethrown as
				// ContactException with message strings[22].
				readContact(cursor, curentGroupID );
			}
            catch (SQLiteException e) {
				throw new ContactException(WDMSG.getFormattedMessage( strings[22]),
                        e.getMessage());
            }
            // When WDObjet.controlFlag is set, breakFlag is increased after a successful read, and
            // later calls copy the new value at entry.
            if( WDObjet.controlFlag ) {
                ++nBreakCount;
                breakFlag = nBreakCount;
            }
            return;
        }

        // A failed first or last move means the cursor has no rows, reported with strings[39]. A
        // failed next or previous move means the walk left the range. Example: on the last row,
        // CONTACT_SUIVANT makes moveToNext return false, sets EnDehors to true and throws the
        // ContactException with the empty message below.
        if (action == CONTACT_PREMIER || action == CONTACT_DERNIER){
            throw new ContactException(
                    WDMSG.getFormattedMessage( strings[39]));
        }

        throw new ContactException("");
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final void loadContact(long contactId
    ) throws ContactException {
        // Looks up one person by id through the People content URI with the id appended, using a
        // null projection so every column is returned. A missing row sets EnDehors to true and
        // throws strings[17] formatted with the id; a found row is read with group mask 0, and the
        // cursor is closed in finally on both paths.
        Uri contactUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI,
                contactId);
        Cursor cursor = ActivityHolder.getCurrentActivity().getContentResolver().query(contactUri,
                null, null, null, null);
        try {
            boolean contactloaded = cursor.moveToFirst();
            WDStructContact.EnDehors.setValeur(!contactloaded);
            if (!contactloaded) {
                throw new ContactException(
                        WDMSG.formatMessage( strings[17],
                                String.valueOf(contactId)));
            }
            try {
                 readContact(cursor, 0 );
            } catch (SQLiteException e) {
                throw new ContactException(WDMSG.getFormattedMessage( strings[22]),
                        e.getMessage());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final void insertPhones(long rawId
                                           , ContentResolver cr) {
        // One ContentValues object is reused for every phone. The owner id under strings[3] is set
        // once, while each non-empty field overwrites the number (strings[4]) and type
        // (strings[1]) before its insert, so each row carries only its own number and type. Empty
        // fields insert nothing.
        ContentValues personsPhones = new ContentValues(3);
        personsPhones.put( strings[3], rawId);
        String tmpString = WDStructContact.TelephoneDomicile.getString();
        if (!tmpString.equals( "") ) {
            personsPhones.put( strings[4], tmpString);
            personsPhones.put( strings[1], Contacts.Phones.TYPE_HOME);
            cr.insert( Phones.CONTENT_URI, personsPhones);
        }

        tmpString = WDStructContact.TelephoneBureau.getString();
        if (!tmpString.equals( "") ) {
            personsPhones.put( strings[4], tmpString);
            personsPhones.put( strings[1], Contacts.Phones.TYPE_WORK);
            cr.insert( Phones.CONTENT_URI, personsPhones);
        }

        tmpString = WDStructContact.TelephoneMobile.getString();
        if (!tmpString.equals( "") ) {
            personsPhones.put( strings[4], tmpString);
            personsPhones.put( strings[1], Contacts.Phones.TYPE_MOBILE);
            cr.insert( Phones.CONTENT_URI, personsPhones);
        }

        tmpString = WDStructContact.TelephoneMobileBureau.getString();
        if (!tmpString.equals( "") ) {
            personsPhones.put( strings[4], tmpString);
            // TelephoneMobileBureau is written with type 7, the value loadPhones maps back into
            // TelephoneMobileBureau.
            personsPhones.put( strings[1], 7);
            cr.insert( Phones.CONTENT_URI, personsPhones);
        }

        tmpString = WDStructContact.FaxDomicile.getString();
        if (!tmpString.equals( "") ) {
            personsPhones.put( strings[4], tmpString);
            personsPhones.put( strings[1],Contacts.Phones.TYPE_FAX_HOME);
            cr.insert( Phones.CONTENT_URI, personsPhones);
        }
        tmpString = WDStructContact.FaxBureau.getString();
        if (!tmpString.equals( "") ) {
            personsPhones.put( strings[4], tmpString);
            personsPhones.put( strings[1],Contacts.Phones.TYPE_FAX_WORK);
            cr.insert( Phones.CONTENT_URI, personsPhones);
        }
        tmpString = WDStructContact.TelephonePager.getString();
        if (!tmpString.equals( "") ) {
            personsPhones.put( strings[4], tmpString);
            personsPhones.put( strings[1],Contacts.Phones.TYPE_PAGER);
            cr.insert( Phones.CONTENT_URI, personsPhones);
        }

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final void insertAddresses(long personId, Uri insertUri,
                                              ContentResolver cr) {
        // Writes at most two contact-method rows under insertUri plus the ContactMethods path: the
        // home address with type 1 and the work address with type 2, both with 2 under
        // strings[42]. That 2 is the second selection argument loadAddresses uses to read them
        // back, and the types match its switch.
        String tmprow;
        ContentValues contactMethodsValues = new ContentValues(4);
        tmprow = buildHomeAddress();
        if (!tmprow.equals( "") ) {
            contactMethodsValues.put( strings[3], personId);
            contactMethodsValues.put( strings[42], 2);
            contactMethodsValues.put( strings[1], 1);
            contactMethodsValues.put( strings[2], tmprow);
            cr.insert(Uri.withAppendedPath( insertUri,
                    ContactMethods.CONTENT_URI.getPath()),
                    contactMethodsValues);
        }

        // The values object still holds the home row's entries, but every key is set again here,
        // so nothing from the home row leaks into the work row.
        tmprow = buildWorkAddress();
        if (!tmprow.equals( "") ) {
            contactMethodsValues.put( strings[3], personId);
            contactMethodsValues.put( strings[42], 2);
            contactMethodsValues.put( strings[1], 2);
            contactMethodsValues.put( strings[2], tmprow);
            cr.insert(Uri.withAppendedPath( insertUri,
                    ContactMethods.CONTENT_URI.getPath()),
                    contactMethodsValues);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final void readContact(Cursor cursor, int contactGroup
    ) throws SQLiteException {
        // The id comes from column strings[8], or stays 0 when that column is absent. contactGroup
        // is a bit mask where 0 means everything: bit 1 name and notes, 2 phones, 4 emails, 8
        // addresses, 16 organization. Example: 6 loads phones (6&2 is 2) and emails (6&4 is 4) but
        // not name, addresses or organization.
        long id = 0;
        int idIndex = cursor.getColumnIndex(strings[8]);
        if( idIndex >= 0 )
            id = cursor.getLong(idIndex);
        WDStructContact.ID.setValeur(id);

        if( contactGroup == 0 || ( contactGroup & 1 ) == 1)
        {
            idIndex = cursor.getColumnIndex(strings[18]);
            WDStructContact.Nom.setValeur(idIndex >= 0 ? cursor.getString(idIndex)
                    : "");

            idIndex = cursor.getColumnIndex(strings[19]);
            WDStructContact.Notes.setValeur(idIndex >= 0 ? cursor.getString(idIndex)
                    : "");
        }

        // Each loader returns at once for id 0 or below, so a row without the id column only fills
        // name and notes.
        if( contactGroup == 0 || ( contactGroup & 2 ) == 2)
            loadPhones(id);

        if( contactGroup == 0 || ( contactGroup & 8 ) == 8)
            loadAddresses(id);

        if( contactGroup == 0 || ( contactGroup & 4 ) == 4)
            loadEmails(id);

        if( contactGroup == 0 || ( contactGroup & 16) == 16)
            loadOrganization(id);

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static final void findContacts(WDObjet[] searchCriteria,
                                          boolean extraString
    ) throws ContactException {
        // searchCriteria holds (value, key) pairs; each query returns ids that are restricted to
        // the ids matched so far, so the criteria narrow one another. The final id list goes to
        // navigate as a filtered restart, and a null list (no query run) gives an unfiltered one.
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = null;
            String column = "";
            int nBreakCount = breakFlag;
            // Integer division drops an odd trailing element: 5 entries give 2 pairs.
            int size = searchCriteria.length / 2;
            String[] idsArray = null;
            String idString = "";
            for (int index = 0; index < size; ++index) {
                String criteria = searchCriteria[2 * index].getString();

                // With extraString the value is wrapped in the fixed literals before being bound
                // as the selection argument.
                if (extraString)
                    criteria = "" + criteria + "";
                // Key 3 searches organizations, keys 1 and 4 people, key 2 email methods; any
                // other key runs no query and leaves the previous id list and column in place.
                int key = searchCriteria[2 * index + 1].getInt();
                contentResolver = ActivityHolder.getCurrentActivity().getContentResolver();
                switch (key) {
                case 3:
                    column = strings[3];
                    // From the second query on, idsArray is set, so strings[12], the column,
                    // strings[9] and the joined ids are appended to the base selection to restrict
                    // the match to earlier hits.
                    if (idsArray != null)
                        idString = strings[12]+ column + strings[9]
                                + (idsArray != null ? TextUtils2.join(idsArray,
                                        "") : "")
                                + "";

                    cursor = contentResolver.query(
                            Organizations.CONTENT_URI,
                             new String[] { column },
                            strings[10] + idString,
                             new String[] { criteria }, null);
                    break;

                case 1:
                case 4:
                    // For people the id column is idSelectionPrefix, while the projection requests
                    // strings[8]; on API level 5 and above both name the same column.
                    column = idSelectionPrefix;
                    if (idsArray != null)
                        idString = strings[12]+ column
                                + strings[9]
                                + (idsArray != null ? TextUtils2.join(idsArray,
                                        "") : "")
                                + "";

                    cursor = contentResolver.query(
                            People.CONTENT_URI, new String[] { strings[8]  },
                            strings[13]
                            + idString,
                             new String[] { criteria }, null);

                    break;
                case 2:
                    column = strings[3];
                    if (idsArray != null)
                        idString = strings[12]+ column + strings[9]
                                + (idsArray != null ? TextUtils2.join(idsArray,
                                        "") : "")
                                + "";

                    cursor = contentResolver.query(
                            ContactMethods.CONTENT_EMAIL_URI,
                             new String[] { column },
                            strings[11]
                            + idString,
                             new String[] { criteria }, null);

                    break;

                default:
                    break;
                }

                // Each query's result replaces idsArray completely; a query with no match leaves a
                // zero-length array, so later criteria and navigate then work with an empty id
                // list.
                if (cursor != null) {
                    try {
                        idsArray = new String[cursor.getCount()];
                        int i = 0;
                        // The column read back is the one used in the id restriction, so each pass
                        // collects ids in the same column its successor filters on.
                        final int cIndex = cursor.getColumnIndex(column);
                        while (cursor.moveToNext()) {
                            idsArray[i++] = cursor.getString(cIndex);
                            if( nBreakCount != 0 )break;
                        }

                    }
                    finally {
                        if (cursor != null)
                            cursor.close();
                        cursor = null;
                    }
                }

                if( nBreakCount != 0 )break;
            }

            // The filtered restart replaces cachedCursor and sets hasFilter, so the next
            // CONTACT_PREMIER without ids rebuilds an unfiltered cursor.
            navigate(CONTACT_PREMIER, idsArray, 0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static boolean isApiLevel5() {
        // Evaluated on every call from the project settings; idSelectionPrefix, by contrast, keeps
        // the answer given at class load.
        return WDProjet.getInstance().getAPILevel() >= 5;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public final static boolean pickContact(boolean addContact
    ) throws ContactException {
        // Runs ContactsListPickTask and reads its result after execute returns; any exception from
        // execute is rethrown with its message. A null result gives -1 and returns false without
        // loading. A non-negative id is mapped with toLegacyId on level 5 and above and then
        // loaded, filling WDStructContact.
        Activity activity = ActivityHolder.getCurrentActivity();
        BlockingTask task = new ContactsListPickTask(addContact
                , activity);
        try {
            task.execute(0, "", 0) ;
        } catch (Exception e) {
            throw new ContactException( e.getMessage());
        }

        Object result = task.getResult();
        Long idcontact = result == null ? -1 : ((Long) result).longValue();

        if( idcontact >= 0 ) {
            if( isApiLevel5() )
                idcontact = toLegacyId(idcontact);
            loadContact(idcontact);
        }

        // True for any non-null result, including a negative id that was not loaded.
        return result != null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static void closeCursor() {
        // Safe to call repeatedly: the reference is nulled after closing, so the next refresh in
        // queryPeople builds a fresh cursor.
        if (cachedCursor != null) {
            if( !cachedCursor.isClosed() )
                cachedCursor.close();
            cachedCursor = null;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static void loadPhones(long id
    ) throws SQLiteException {
        // Reads every phone row under the person URI plus the path in strings[23]. Rows without a
        // number column are skipped. A missing type column gives -1, which the switch treats as
        // home. When two rows share a type, the later row overwrites the earlier value.
        int nBreakCount = breakFlag;
        if ( id <= 0) return;

        final Uri personUri = ContentUris.withAppendedId(People.CONTENT_URI,
                id);
        Uri phonesUri = Uri.withAppendedPath(personUri, strings[23]);
        Cursor cursorphones = ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver()
                .query(phonesUri, phoneProjection, null, null,
                        null);
        if (cursorphones == null) return;

        try {
            while (cursorphones.moveToNext()) {
                String valueString = null;
                int index = cursorphones.getColumnIndex(strings[4]);
                if( index < 0 ) {
                    if( nBreakCount != 0 )break;
                    continue;
                }
                    valueString = cursorphones.getString(index);
                int typeString = -1;
                index = cursorphones.getColumnIndex(strings[1]);
                if( index >= 0 )
                    typeString = cursorphones.getInt(index);

                // any type not listed below is stored as the home number
                switch (typeString) {
                case Contacts.Phones.TYPE_HOME:
                default:
                    WDStructContact.TelephoneDomicile.setValeur(valueString);
                    if( nBreakCount == 0 )break;
                case Contacts.Phones.TYPE_WORK:
                    WDStructContact.TelephoneBureau.setValeur(valueString);
                    if( nBreakCount == 0 )break;
                case Contacts.Phones.TYPE_MOBILE:
                    WDStructContact.TelephoneMobile.setValeur(valueString);
                    if( nBreakCount == 0 )break;
                case 7:
                    WDStructContact.TelephoneMobileBureau.setValeur(valueString);
                    if( nBreakCount == 0 )break;
                case Contacts.Phones.TYPE_FAX_HOME:
                    WDStructContact.FaxDomicile.setValeur(valueString);
                    if( nBreakCount == 0 )break;
                case Contacts.Phones.TYPE_FAX_WORK:
                    WDStructContact.FaxBureau.setValeur(valueString);
                    if( nBreakCount == 0 )break;
                case Contacts.Phones.TYPE_PAGER:
                    WDStructContact.TelephonePager.setValeur(valueString);
                     break;
                }

                if( nBreakCount != 0 )break;
            }
        } finally {
            if (cursorphones != null)
                cursorphones.close();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static void insertOrganization(long rawId, ContentResolver cr) {
        // A row is written only when Societe or Service is non-empty, always with type 1, the only
        // type loadOrganization reads back. The owner id under strings[3] links it to the person.
        ContentValues orgValues = new ContentValues(4);
        orgValues.put( strings[3], rawId);
        if (!WDStructContact.Societe.getString().equals( "" )
                || !WDStructContact.Service.getString().equals( ""))
        {
            orgValues.put( strings[14], WDStructContact.Societe.getString());
            orgValues.put( strings[15], WDStructContact.Service.getString());
            orgValues
                    .put( strings[1], 1);
            cr.insert(Organizations.CONTENT_URI, orgValues);

        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static void insertEmails(long personId, Uri insertUri,
                                           ContentResolver cr) {
        // Kind 1 and type 3 are fixed for every email row; only the address under strings[2]
        // changes between inserts. Email is read 1-based from 1 to its element count, and null or
        // empty elements are skipped.
        ContentValues contactMethodsValues = new ContentValues(4);
        contactMethodsValues.put( strings[3], personId);
        contactMethodsValues.put( strings[42],
                1);
        contactMethodsValues.put( strings[1],
                3);
        int nbm = WDStructContact.Email.getNbElement();
        int nBreakCount = breakFlag;
        for (int i = 1; i <= nbm; ++i) {
            WDObjet email = WDStructContact.Email.get(i);
            if ((email != null) && !email.getString().equals( "")) {
                contactMethodsValues.put( strings[2], email.getString());
                cr.insert(Uri.withAppendedPath( insertUri,
                        ContactMethods.CONTENT_URI.getPath()),
                        contactMethodsValues);
            }

            if( nBreakCount != 0 )break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public final static void deleteContact()
            throws ContactException {
        // The id is the ID field, or the current cachedCursor row when that field is 0. The row is
        // deleted with a bound argument, and SQLite failures become ContactException with message
        // strings[6]. The struct and cachedCursor are left unchanged.
        long idcontact = getCurrentContactId();
        try {
            ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver().delete( Contacts.People.CONTENT_URI,
                    idSelectionPrefix + strings[5], new String[] { String
                    .valueOf(idcontact) });
        } catch (SQLiteException e) {
            throw new ContactException(
                    WDMSG.getFormattedMessage( strings[6]),
                    e.getMessage());
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static void loadAddresses(long id) throws SQLiteException {
        // Selects contact-method rows with the two bound values id and 2, the kind insertAddresses
        // writes. Without the address column nothing is read. Type 1 fills AdresseDomicile, type 2
        // fills AdresseBureau, other types are ignored, and a later row of the same type
        // overwrites an earlier one.
        int nBreakCount = breakFlag;
        if (id <= 0) return;

        String where2 = strings[0];
        Cursor cursor = ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver().query(
                ContactMethods.CONTENT_URI,
                addressProjection, where2, new String[] {
                        String.valueOf(id), String
                        .valueOf(2)},
                null);
        if (cursor == null) return;
        try {
            int addrIndex = cursor.getColumnIndex(strings[2]);
            if (addrIndex < 0) return;
            while (cursor.moveToNext()) {
                String addr = cursor.getString(addrIndex);
                int typeIndex = cursor.getColumnIndex(strings[1]);
                int type = -1;
                if (typeIndex >= 0)
                    type = cursor.getInt(typeIndex);
                switch (type) {
                case 1:
                    WDStructContact.AdresseDomicile.setValeur(addr);
                    if( nBreakCount == 0 )break;
                case 2:
                    WDStructContact.AdresseBureau.setValeur(addr);
                    break;
                default:
                    break;
                }

                if( nBreakCount != 0 )break;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public final static void createContact()
            throws ContactException {
        // The person row is inserted first because its new id, parsed from the last segment of the
        // returned URI, is the owner id of every child row. Then come the group link, phones,
        // addresses, emails and organization. A null insert URI ends the method with no rows and
        // no exception; any failure is rethrown with strings[37], and rows already inserted stay
        // in place.
        ContentValues personValues = new ContentValues(2);
        String name = buildDisplayName();
        personValues.put( strings[32], name);
        personValues.put( strings[19], WDStructContact.Notes.getString());

        ContentResolver cr = ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver();

        try {
            Uri insertUri = cr.insert(
                    Contacts.People.CONTENT_URI, personValues);
            if (insertUri != null) {
                long personId = ValueConverter.parseLong(insertUri.getLastPathSegment() );
                // Group membership is added only for an id above 0; getGroupId returns 0 when no
                // group row matched and -1 when its query returned no cursor.
                long idgroup = getGroupId();

                if (idgroup > 0) {
                    Contacts.People.addToGroup(cr, personId, idgroup);
                }
                insertPhones(personId,cr);
                insertAddresses(personId, insertUri, cr);
                insertEmails(personId, insertUri, cr);
                insertOrganization(personId,cr);
            }
        } catch (Exception e) {
            throw new ContactException(
                    WDMSG.getFormattedMessage( strings[37]),
                    e.getMessage() );
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static void loadEmails(long id) throws SQLiteException {
        // The email array is released and rebuilt with the row count, and NbEmail is set, before
        // the column check. A cursor lacking the address column therefore still leaves a resized
        // array of defaults. Example: 3 rows give an array of 3 filled at indexes 1, 2 and 3.
        if ( id <= 0) return;

        Cursor cursor = ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver().query(
                ContactMethods.CONTENT_EMAIL_URI,
                emailProjection,
                 strings[44],
                new String[] { String.valueOf(id) }, null);

        if (cursor == null) return;

        try {
            int count = cursor.getCount();
            WDStructContact.Email.release();
            WDStructContact.Email = new ArrayVariable(1, new int[]{count}, 0, 19 );
            WDStructContact.NbEmail.setValeur(count);

            int addrIndex = cursor.getColumnIndex(strings[2]);
            if (addrIndex < 0) return;

             int nBreakCount = breakFlag;
             int emailIndex = 1;
             while (cursor.moveToNext()) {
                String addr = cursor.getString(addrIndex);
                WDStructContact.Email.get(emailIndex++).setValeur(addr);
                if( nBreakCount != 0 )break;
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public final static void updateContact()
            throws ContactException {
        // Updates the person found by getCurrentContactId. The row is read back so the update can
        // restate existing column values. Only if the update touches at least one row are the
        // child rows replaced, each kind deleted before it is reinserted so no duplicates build
        // up. A missing person row makes the method do nothing; any exception is rethrown with
        // strings[25].
        long id = getCurrentContactId();
        Cursor cursor=null;
        try {
            ContentResolver cr = ActivityHolder.getCurrentActivity()
                    .getApplicationContext().getContentResolver();

            String name = buildDisplayName();

            Uri itemUri = ContentUris.withAppendedId(People.CONTENT_URI, id);

            cursor = cr.query( itemUri, null, null, null, null);

            if (cursor.moveToFirst()) {
                ContentValues updateValues = new ContentValues();

                updateValues.put( strings[19], WDStructContact.Notes.getString());
                updateValues.put( strings[32], name);
                // The built display name is written to both strings[32] and strings[18];
                // readContact reads strings[18] back into Nom.
                updateValues.put( strings[18], name);

                // copy the existing column values so the update keeps them
                int idx = cursor.getColumnIndex( strings[30]);
                if( idx >= 0 ){
                    String textValue = cursor.getString(idx);
                    updateValues.put( strings[30],
                            textValue);
                }
                idx = cursor.getColumnIndex( strings[36]);
                if( idx >= 0 )
                {
                    int intValue = cursor.getInt(idx);
                    updateValues.put( strings[36],
                            intValue);
                }
                idx = cursor.getColumnIndex( strings[33]);
                if( idx >= 0 )
                {
                    String textValue = cursor.getString(idx);
                    updateValues.put( strings[33],
                            textValue);
                }
                idx = cursor.getColumnIndex( strings[26]);
                if( idx >= 0 )
                {
                    String textValue = cursor.getString(idx);
                    updateValues.put( strings[26],
                            textValue);
                }
                idx = cursor.getColumnIndex( strings[31]);
                if( idx >= 0 )
                {
                    int intValue = cursor.getInt(idx);
                    updateValues.put( strings[31], intValue);
                }
                idx = cursor.getColumnIndex( strings[35]);
                if( idx >= 0 )
                {
                    int intValue = cursor.getInt(idx);
                    updateValues.put( strings[35], intValue);
                }
                idx = cursor.getColumnIndex( strings[29]);
                if( idx >= 0 )
                {
                    int intValue = cursor.getInt(idx);
                    updateValues.put( strings[29], intValue);
                }
                int rowUpdate = cr.update(itemUri, updateValues, null, null);
                if (rowUpdate > 0) {
                    // Phones are deleted by owner id and then reinserted from the current struct
                    // fields.
                    final String whereColumn = strings[34];
                    cr.delete(Phones.CONTENT_URI,
                            whereColumn, new String[] { String.valueOf(id) });

                    insertPhones(id, cr);
                    // Addresses and emails both live in ContactMethods; two separate selections,
                    // strings[24] and strings[28], clear them before each reinsert.
                    cr.delete(ContactMethods.CONTENT_URI,
                            strings[24], new String[] { String
                            .valueOf(id) });
                    insertAddresses(id, itemUri, cr);

                    cr.delete(ContactMethods.CONTENT_URI,
                            strings[28], new String[] { String
                            .valueOf(id) });

                    insertEmails(id, itemUri, cr);

                    // The organization row is cleared and written again only when Societe or
                    // Service is non-empty.
                    cr.delete(Organizations.CONTENT_URI,
                            strings[27], new String[] { String
                            .valueOf(id) });

                    insertOrganization(id, cr);
                }
            }
        } catch (Exception e) {
            throw new ContactException(
                    WDMSG.getFormattedMessage( strings[25]),
                    e.getMessage());
        }
        finally {
            if( cursor != null )
                cursor.close();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static void loadOrganization(long id) throws SQLiteException {
        // Reads organization rows under the person URI plus the path in strings[38]. Returns early
        // when neither the title nor the company column is present. Only type 1 rows are copied,
        // and null values become empty strings; a later type 1 row overwrites an earlier one.
        if ( id <= 0) return;

        Uri personUri = ContentUris.withAppendedId(People.CONTENT_URI, id);
        Uri organizationsUri = Uri.withAppendedPath(personUri, strings[38]);
        Cursor cursor = ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver().query(
                organizationsUri, organizationProjection, null,
                null, null);
        if (cursor == null) return;
        try {
            int jobti = cursor
                    .getColumnIndex( strings[15]);
            int comp = cursor.getColumnIndex( strings[14]);
            String v;
            if( jobti < 0 && comp < 0) return;
            int type;
            int nBreakCount = breakFlag;

            while (cursor.moveToNext()) {
                int typeti = cursor
                        .getColumnIndex( strings[1]);
                type = -1;
                if (typeti >= 0)
                    type = cursor.getInt(typeti);
                switch (type) {
                case 1:
                    if (jobti >= 0) {
                        v = cursor.getString(jobti);
                        WDStructContact.Service
                                .setValeur(v != null ? v
                                        : "");
                    }
                    if (comp >= 0) {
                        v = cursor.getString(comp);
                        WDStructContact.Societe
                                .setValeur(v != null ? v
                                        : "");
                    }
                default:
                    break;
                }//end switch

                if( nBreakCount != 0 )break;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    private final static long getGroupId() {

        // The lookup runs once and is cached: the first row's id, or 0 when no row matched
        // strings[7]. If the query returns no cursor, the value stays -1 and the lookup runs again
        // on the next call.
        if (defaultGroupId < 0) {
            String mySelection = strings[7];
            Cursor cursor = ActivityHolder.getCurrentActivity().getApplicationContext().getContentResolver().query(
                    Groups.CONTENT_URI,
                    new String[] { strings[8] },
                    mySelection, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        defaultGroupId = cursor.getLong(0);
                        if( breakFlag != 0 ) defaultGroupId = 0;
                    }
                    else defaultGroupId = 0;
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }

        return defaultGroupId;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static long toModernId(long contactId) throws ContactException {
        // Maps a legacy id to the value of modernIdColumn by querying modernLookupUri with the id
        // as the bound argument of strings[16]. No matching row throws strings[17] formatted with
        // the id; a null cursor returns the input unchanged.
        Uri uri = Uri.parse( modernLookupUri);
        Cursor cursor = ActivityHolder.getCurrentActivity().getContentResolver()
                .query(uri, new String[] { modernIdColumn }, strings[16],
                        new String[] { String.valueOf(contactId) }, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int selIndex = cursor
                            .getColumnIndex( modernIdColumn);
                    contactId = cursor.getLong(selIndex);
                    if( breakFlag == 0 ) return contactId;
                }
                throw new ContactException(WDMSG.formatMessage(
                       strings[17],
                               String.valueOf(contactId)));
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return contactId;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static long toLegacyId(long rawId
   ) throws ContactException {
        // Reverse of toModernId: selects strings[8] where strings[43] equals the given id, with
        // the same error and null-cursor behaviour.
        Uri uri = Uri.parse( modernLookupUri);
        Cursor cursor = ActivityHolder.getCurrentActivity().getContentResolver().query(
                uri, new String[] { strings[8]  },
                 strings[43],
                new String[] { String.valueOf(rawId) }, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int selIndex = cursor
                            .getColumnIndex( strings[8]);
                    rawId = cursor.getLong(selIndex);
                    if( breakFlag == 0 )return rawId;
                }
                throw new ContactException(WDMSG.formatMessage(
                        strings[17],
                                String.valueOf(rawId) ) );
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return rawId;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static String buildDisplayName() {
        // Prefers "first last" with a single space, then the first name alone, then the last name
        // alone. Example: Prenom P and Nom N give "P N"; only N set gives "N"; both empty give an
        // empty string.
        String name = "";
        int nBreakCount = breakFlag;
        // prenom nom
        if (!WDStructContact.Nom.getString().equals( "")
                && !WDStructContact.Prenom.getString().equals( "")) {
            name = WDStructContact.Prenom.getString() + " "
                    + WDStructContact.Nom.getString();
            if( nBreakCount == 0 ) return name;
        }
        // ou prenom
        if (!WDStructContact.Prenom.getString().equals( "")) {
            name = WDStructContact.Prenom.getString();
            if( nBreakCount == 0 ) return name;
        }
        // ou nom
        if (!WDStructContact.Nom.getString().equals( ""))
            name = WDStructContact.Nom.getString();

        return name;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static String buildHomeAddress() {
        // Collects the non-empty home fields in the order address, state, city, country into at
        // most 4 slots and joins them with single spaces. Example: address and country set, state
        // and city empty, gives nb 2 and "address country". All fields empty give an empty string,
        // which makes insertAddresses skip the home row.
        String[] tmp = new String[4];
        int nb = 0;
        if (!WDStructContact.AdresseDomicile.getString().equals( "")) {
            tmp[nb++] = WDStructContact.AdresseDomicile.getString();
        }
        if (!WDStructContact.EtatDomicile.getString().equals( "")) {
            tmp[nb++] = WDStructContact.EtatDomicile.getString();
        }
        if (!WDStructContact.VilleDomicile.getString().equals( "")) {
            tmp[nb++] = WDStructContact.VilleDomicile.getString();
        }
        if (!WDStructContact.PaysDomicile.getString().equals( "")) {
            tmp[nb++] = WDStructContact.PaysDomicile.getString();
        }
        StringBuffer buff = new StringBuffer();
        String s;
        int nBreakCount = breakFlag;
        for (int i = 0; i < nb; ++i) {
            s = tmp[i];
            if (s != null) {
                if (i > 0)
                     buff.append(" ");
                 buff.append(s);
            }

            if( nBreakCount != 0 )break;
        }
        return buff.toString();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public final static void showContact(long contactId
    ) throws ContactException {
        // An id of 0 or below means the current contact. On level 5 and above the id is mapped
        // with toModernId, which throws when it has no match; otherwise the People table is
        // checked and a missing id throws strings[17]. The view intent then targets the matching
        // base URI with the id appended. Example: showContact(0) with ID 42 on level 5 maps 42 and
        // opens the modern contact URI for the mapped id.
        if( contactId <= 0 )
            contactId = getCurrentContactId();

        boolean native5 = isApiLevel5();
        if( native5 ) {
            contactId = toModernId(contactId);
        }
        if( !native5 || breakFlag != 0 ) {
            Cursor cursor = ActivityHolder.getCurrentActivity().getContentResolver()
                    .query(People.CONTENT_URI,
                            new String[]{ strings[8]}, idSelectionPrefix
                                    + strings[5],
                            new String[]{String.valueOf(contactId)}, null);
            if( cursor != null ) {
                try {
                    if (!cursor.moveToFirst())
                        throw new ContactException(WDMSG.formatMessage(
                                strings[17],
                                String.valueOf(contactId)));
                }
                finally {
                    cursor.close();
                }
            }
        }

        // native5 picks both the base URI and the id form, so a mapped id is only ever appended to
        // modernContactUri.
        Uri personUri = ContentUris.withAppendedId( native5 ? Uri.parse( modernContactUri): People.CONTENT_URI, contactId);
        ActivityHolder.getCurrentActivity().startActivity(new Intent( strings[21], personUri));

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static String buildWorkAddress() {
        // Same joining rule as buildHomeAddress, applied to the Bureau fields.
        String[] tmp = new String[4];
        int nb = 0;
        if (!WDStructContact.AdresseBureau.getString().equals( "")) {
            tmp[nb++] = WDStructContact.AdresseBureau.getString();
        }
        if (!WDStructContact.EtatBureau.getString().equals( "")) {
            tmp[nb++] = WDStructContact.EtatBureau.getString();
        }
        if (!WDStructContact.VilleBureau.getString().equals( "")) {
            tmp[nb++] = WDStructContact.VilleBureau.getString();
        }
        if (!WDStructContact.PaysBureau.getString().equals( "")) {
            tmp[nb++] = WDStructContact.PaysBureau.getString();
        }
        StringBuffer buff = new StringBuffer();
        String s;
        int nBreakCount = breakFlag;
        for (int i = 0; i < nb; ++i) {
            s = tmp[i];
            if (s != null) {
                if (i > 0)
                    buff.append( " ");
                buff.append(s);
            }
            if( nBreakCount != 0 )break;
        }
        return buff.toString();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public final static boolean checkContact(long contactId
    ) throws ContactException
    {
        // Resolves and verifies the id exactly as showContact does, then runs ContactUriPickTask
        // on the contact URI and returns its result as a Boolean. Exceptions from execute are
        // rethrown with strings[25].
        if( contactId <= 0 )
            contactId = getCurrentContactId();
        if( isApiLevel5() ) {
            contactId = toModernId(contactId);
        }
        if( !isApiLevel5() || breakFlag != 0 ) {
            Cursor cursor = ActivityHolder.getCurrentActivity().getContentResolver()
                    .query(People.CONTENT_URI,
                            new String[]{ strings[8]}, idSelectionPrefix
                                    + strings[5],
                            new String[]{String.valueOf(contactId)}, null);
            if( cursor != null ) {
                try {
                    if (!cursor.moveToFirst())
                        throw new ContactException(WDMSG.formatMessage(
                                strings[17],
                                String.valueOf(contactId)));
                }
                finally {
                    cursor.close();
                }
            }
        }

        Uri contactUri = ContentUris.withAppendedId( isApiLevel5() ? Uri.parse( modernContactUri): People.CONTENT_URI, contactId);

        final Activity mference = ActivityHolder.getCurrentActivity();
        BlockingTask task = new ContactUriPickTask(contactUri, mference);
        try {
            task.execute(0, "", 0);
        } catch (Exception e) {
            throw new ContactException(WDMSG.getFormattedMessage( strings[25]),e.getMessage());
        }

        Object result = task.getResult();
        return (Boolean)result;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static long getCurrentContactId() {

        // A non-zero ID field wins. Otherwise the id comes from the current row of cachedCursor,
        // fetched without refresh, and an error strings[20] is raised through ExceptionRaiser when
        // there is no cursor or it sits before the first or after the last row.
        long id = WDStructContact.ID.getLong();
        if (id == 0) {
            Cursor cursor = queryPeople(false, null);
            if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
                ExceptionRaiser.throwError(WDMSG.getFormattedMessage( strings[20]));
            }
            int index = cursor.getColumnIndex( strings[8]);
            id = cursor.getLong(index);
        }

        return id;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    static void releaseCursor() {
        // Package-level entry point for closing the shared cursor from outside this class.
        closeCursor();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    static boolean isModernApi() {
        // Package-level access to the API level test.
        return isApiLevel5();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static String decode( char[] str )
    {
        // XORs each char in place with a key chosen by its index modulo 5, so the key pattern
        // repeats every five characters; the result is interned, so equal decoded strings share
        // one instance.
        int i = 0 , j = str.length;
        for( ; j > i ; i++ )
        {
            int k = 0;
            switch( i % 5 )
            {
                case 0:
                    k = 28;
                    break;
                case 1:
                    k = 34;
                    break;
                case 2:
                    k = 15;
                    break;
                case 3:
                    k = 113;
                    break;
                default:
                    k = 25;
                    break;
            }
            str[i] ^= k;
        }
        return new String(str).intern();
    }

    /**
     * One-character strings get an extra XOR on their single char before decode applies its own
     * position-0 key; longer strings pass through unchanged.
     */
    private final static char[] toChars( String str )
    {
        char[] chars = str.toCharArray();
        if( chars.length == 1 )
        {
            chars[0] = (char)(chars[0]^25);
        }
        return chars;
    }
}
