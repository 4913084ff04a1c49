/*
 * Turns a report-service DOM result into objects of the same class as the prototype given to the
 * constructor, using reflection. Both public methods take the first GetAllReportsMethodResult
 * element, step into its first child and walk that child's children through GetChildNodes, which
 * builds one new instance per leaf element from its attributes. In list mode each instance is
 * appended to _objList; otherwise each replaces _obj, so the last leaf wins. IsListData is never
 * reset, so a single-result call made after a list call also appends and returns _obj unchanged.
 */
package brarevik.com.fusillib.FusilHelper.FusilDB;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseDocumentRes {

    public Object _obj;
    /**
     * Never cleared, so repeated list calls on one instance keep accumulating.
     */
    public List<Object> _objList = new ArrayList<>();
    public boolean IsListData = false;
    Context _context;
    /**
     * The prototype's class needs an accessible no-argument constructor and accessible fields,
     * else newInstance or Field.set throws.
     */
    public ParseDocumentRes(Object obj){
        _obj=obj;
    }

    public List<Object> GetReportRestultListData(Document document){
        IsListData = true;
        Element element;
        try {
            if(document!=null) {
                NodeList nList = document.getElementsByTagName("GetAllReportsMethodResult");
                element = (Element) nList.item(0);
                if (element != null && element.hasChildNodes()) {
                    Node node = element.getChildNodes().item(0);
                    if (node.hasChildNodes()) {
                        int length = node.getChildNodes().getLength();
                        for (int i = 0; i <= length - 1; i++) {
                            // Each child is cast to Element, so a whitespace text node between
                            // elements raises ClassCastException, which these catches do not
                            // handle.
                            Element child = (Element) node.getChildNodes().item(i);
                            GetChildNodes(child);
                        }

                    }

                }

            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return _objList;
    }

    public Object GetReportRestultData(Document document){
        Element element;
        try {
            if(document!=null) {
                NodeList nList = document.getElementsByTagName("GetAllReportsMethodResult");
                element = (Element) nList.item(0);
                if (element != null && element.hasChildNodes()) {
                    Node node = element.getChildNodes().item(0);
                    if (node.hasChildNodes()) {
                        int length = node.getChildNodes().getLength();
                        for (int i = 0; i <= length - 1; i++) {
                            Element child = (Element) node.getChildNodes().item(i);
                            GetChildNodes(child);
                        }

                    }

                }

            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Example: a result with three leaf rows returns the instance built from the third; with
        // no leaves the prototype itself comes back.
        return _obj;
    }

    // Leaf elements are mapped onto a new instance of _obj's class by matching attribute names to field names
    public void GetChildNodes(Element element) throws IllegalAccessException, InstantiationException {
        if(!element.hasChildNodes()) {
            Class<? extends Object> clazz = _obj.getClass();
            Object instance = clazz.newInstance();
            // getDeclaredFields sees only fields declared on this class itself, not inherited
            // ones.
            for(Field field : clazz.getDeclaredFields()){
               if(field !=null){
                   int n = element.getAttributes().getLength();
                   for(int i=0;i<=n-1; i++ ) {
                       String attName = element.getAttributes().item(i).getNodeName();
                       String fieldName = field.getName();
                       Class<?> fieldType = field.getType();
                       if(attName.equals(fieldName)){
                           Object val =element.getAttributes().getNamedItem(fieldName).getNodeValue();

                           // Empty attribute values skip conversion and the later set, leaving the
                           // field at its default. For example Qty="12" on an int field becomes
                           // Integer 12 and is unboxed by Field.set; fields of other types receive
                           // the raw String, which Field.set rejects with
                           // IllegalArgumentException.
                           if (fieldType.equals(double.class)) {
                               if (!val.equals("")) {
                                   // A non-numeric value throws NumberFormatException, which
                                   // propagates to the caller.
                                   val = Double.parseDouble(String.valueOf(val));
                               }
                           } else if (fieldType.equals(String.class)) {
                               if (!val.equals("")) {
                                   val = val.toString();
                               }
                           } else if (fieldType.equals(int.class)) {
                               if (!val.equals("")) {
                                   val = Integer.parseInt(String.valueOf(val));
                               }
                           } else if (fieldType.equals(long.class)) {
                               if (!val.equals("")) {
                                   val = Long.parseLong(String.valueOf(val));
                               }
                           }

                           if(!val.equals("")) {
                               field.set(instance, val);
                           }
                       }
                   }


               }

            }

            if(IsListData)
            _objList.add(instance);
            else
            _obj = instance;


        }else {
            // Attributes on non-leaf elements are ignored; recursion goes depth-first through
            // every child.
            int count = element.getChildNodes().getLength();
            for (int i = 0; i <= count - 1; i++) {
                Element child = (Element) element.getChildNodes().item(i);
                GetChildNodes(child);

            }
        }
    }

}
