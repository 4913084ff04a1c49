/*
 * Callback receiving a fetched XML document and its process-type tag.
 */
package brarevik.com.fusillib.FusilHelper.FusilDB;

import org.w3c.dom.Document;

public interface AsyncResponse {
    void processFinishing(Document xmlres,String processType );
}
