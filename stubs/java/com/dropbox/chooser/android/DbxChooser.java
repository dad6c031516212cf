/*
 * Stand-in for com.dropbox.chooser.android.DbxChooser (Dropbox Chooser, not served by any
 * registry). Without the Dropbox app it launches the platform's plain file picker; the picked
 * file's own URI is the link, which is what DIRECT_LINK asks for.
 */
package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DbxChooser
{
    public enum LinkType
    {
        DIRECT_LINK
    }

    public DbxChooser(String appKey)
    {
    }

    public void setLinkType(LinkType linkType)
    {
    }

    public void launch(Activity activity, int requestCode)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Result
    {
        private final Intent intent;

        public Result(Intent intent)
        {
            this.intent = intent;
        }

        public Uri getLink()
        {
            return intent == null ? null : intent.getData();
        }

        public String getName()
        {
            Uri link = getLink();
            return link == null ? null : link.getLastPathSegment();
        }
    }
}
