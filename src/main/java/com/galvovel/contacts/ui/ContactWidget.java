/*
 * Home-screen widget with four shortcut buttons, each opening DialActivity on a different tab.
 * onUpdate builds a full layout for every widget id, picks the icon set from the stored skin name
 * and attaches one click PendingIntent per button. onReceive runs for every broadcast the provider
 * gets. It recomputes only the icons and pushes them to every placed instance as a partial update,
 * so a skin change shows without touching the click intents. Both paths choose between the same
 * two drawable families: the "3" selectors or the plain ones.
 */
package com.galvovel.contacts.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.talbenia.contact.util.ContactUtils;
import com.app.contacts.DialActivity;
import com.app.contacts.R;

import java.util.List;

public class ContactWidget extends AppWidgetProvider
{
    /**
     * Holds the views built by the most recent onUpdate or onReceive pass; each pass replaces it
     * before using it.
     */
    private RemoteViews remoteViews = null;
    
    private Intent widgetIntent = null;
    private List items = null;
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.contact_widget);
        
        for(int id : appWidgetIds)
        {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.contact_widget);

            // Only the three listed v3 skin names select the "3" icon set here; any other value,
            // including the empty default, gets the plain set.
            String skinName = ContactUtils.getPreferenceString(context, "skin_name", "theme", "");
            if ("com.talbenia.skin.source.v3.green".equals(skinName)
                     || "com.talbenia.skin.source.v3.blue".equals(skinName)
                     || "com.talbenia.skin.source.v3.pink".equals(skinName)) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.contact_widget);
                // Images go on the img_* views, while the clicks further down are bound to
                // separate iv_* ids.
                remoteViews.setImageViewResource(R.id.img_widget_dial, R.drawable.widget_dial_selector3);
                remoteViews.setImageViewResource(R.id.img_widget_contact, R.drawable.widget_message_selector3);
                remoteViews.setImageViewResource(R.id.img_widget_recent, R.drawable.widget_contacts_selector3);
                remoteViews.setImageViewResource(R.id.img_widget_clife, R.drawable.widget_life_selector3);

            } 

            else {
                remoteViews = new RemoteViews(context.getPackageName(),R.layout.contact_widget);
                remoteViews.setImageViewResource(R.id.img_widget_dial,R.drawable.widget_dial_selector);
                remoteViews.setImageViewResource(R.id.img_widget_contact, R.drawable.widget_message_selector);
                remoteViews.setImageViewResource(R.id.img_widget_recent,R.drawable.widget_contacts_selector);
                remoteViews.setImageViewResource(R.id.img_widget_clife,R.drawable.widget_life_selector);
            }
           
            //电话
            Intent dialActivityIntent = new Intent(context,DialActivity.class);
            // The PendingIntent launches from outside any activity, which is why NEW_TASK is set
            // on every button's intent.
            dialActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // All four intents share the same component and request code 0, so their different
            // actions are what keep the four PendingIntents apart. Extras are ignored when the
            // system matches PendingIntents, so without distinct actions every button would reuse
            // the first one created, tab included.
            dialActivityIntent.setAction("com.talbenia.dial");
            Bundle bundle_dial = new Bundle();
            // The four buttons send currentTab 0, 2, 3 and 1, each with comefrom set to "widget".
            bundle_dial.putInt("currentTab", 0);
            bundle_dial.putString("comefrom", "widget");
            dialActivityIntent.putExtras(bundle_dial);
            // No update flag is passed, so if a matching PendingIntent already exists it is
            // returned with its original extras. FLAG_IMMUTABLE keeps the holder from filling in
            // the intent.
            PendingIntent pdlIntent = PendingIntent.getActivity(context,0, dialActivityIntent,PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_widget_dial,pdlIntent);
            
            
            //最近通话
            Intent dialActivityIntent_recent = new Intent(context,DialActivity.class);
            dialActivityIntent_recent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialActivityIntent_recent.setAction("com.talbenia.recent");
            Bundle bundle_recent = new Bundle();
            bundle_recent.putInt("currentTab", 2);
            bundle_recent.putString("comefrom", "widget");
            dialActivityIntent_recent.putExtras(bundle_recent);
            PendingIntent pdlIntent_recent = PendingIntent.getActivity(context,0, dialActivityIntent_recent,PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_widget_recent,pdlIntent_recent);

            //联系人
            Intent contactsIntent = new Intent(context,DialActivity.class);
            contactsIntent.setAction("com.talbenia.contact");
            contactsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle_contact = new Bundle();
            bundle_contact.putInt("currentTab", 3);
            bundle_contact.putString("comefrom", "widget");
            contactsIntent.putExtras(bundle_contact);
            PendingIntent pdlIntent_contact = PendingIntent.getActivity(context,0, contactsIntent,PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_widget_contacts,pdlIntent_contact);
            
            //生活
            Intent dialActivityIntent_life = new Intent(context,DialActivity.class);
            dialActivityIntent_life.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialActivityIntent_life.setAction("com.talbenia.life");
            Bundle bundle_clife = new Bundle();
            bundle_clife.putInt("currentTab", 1);
            bundle_clife.putString("comefrom", "widget");
            dialActivityIntent_life.putExtras(bundle_clife);
            
            PendingIntent pdlIntent_life  = PendingIntent.getActivity(context,0, dialActivityIntent_life,PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_widget_clife,pdlIntent_life);
            
            // A full update: the freshly built views replace whatever this instance showed before.
            appWidgetManager.updateAppWidget(id, remoteViews);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The base class routes update, delete, enable and disable broadcasts to the matching
        // callbacks. On an update broadcast, onUpdate has therefore already run before the icon
        // refresh below.
        super.onReceive(context, intent);
        if(remoteViews == null)
        {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.contact_widget);
        }
        
        String skinName = ContactUtils.getPreferenceString(context, "skin_name", "theme", "");
        // Any non-empty stored skin name selects the "3" icons here, which is a wider test than
        // the one in onUpdate.
        if (!"".equals(skinName)) {
            remoteViews = new RemoteViews(context.getPackageName(),R.layout.contact_widget);
            remoteViews.setImageViewResource(R.id.img_widget_dial,R.drawable.widget_dial_selector3);
            remoteViews.setImageViewResource(R.id.img_widget_contact, R.drawable.widget_message_selector3);
            remoteViews.setImageViewResource(R.id.img_widget_recent,R.drawable.widget_contacts_selector3);
            remoteViews.setImageViewResource(R.id.img_widget_clife,R.drawable.widget_life_selector3);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(),R.layout.contact_widget);
            remoteViews.setImageViewResource(R.id.img_widget_dial,R.drawable.widget_dial_selector);
            remoteViews.setImageViewResource(R.id.img_widget_contact, R.drawable.widget_message_selector);
            remoteViews.setImageViewResource(R.id.img_widget_recent,R.drawable.widget_contacts_selector);
            remoteViews.setImageViewResource(R.id.img_widget_clife,R.drawable.widget_life_selector);
        }
       

        // A partial update of every placed instance of this provider changes only the icons and
        // keeps the click intents set in onUpdate.
        ComponentName componentName = new ComponentName(context, ContactWidget.class);
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
    }

   

    /**
     * Delete, disable and enable need no work of their own: the provider keeps no per-instance
     * data, so each only calls the base class.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
    }
}
