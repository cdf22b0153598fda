/*
 * Shows a non-editable HTML help page, loaded from the classpath, in a 750 by 750 window that
 * opens as soon as it is constructed. Activated links are followed inside the same pane. Links
 * aimed at a frame are handed to the HTML document so only that frame changes, while any other
 * link replaces the whole page.
 */
package fr.dalnonex.cortex.ginnet.gui.help;

import fr.dalnonex.cortex.ginnet.gui.GINNet;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HelpFrame extends JFrame
{

    /** Creates new form HelpFrame */
    public HelpFrame()
    {
        super("How to use GINNet");
        try
        {
            // If building the pane throws, the error is printed and the frame still opens without
            // content, because sizing and showing happen after the catch.
            JEditorPane pane = new JEditorPane(this.getClass().getResource( "/fr/dalnonex/cortex/ginnet/gui/help/help_files/help.html"));
            pane.setEditable( false);
            pane.addHyperlinkListener( new HyperlinkListener()
            {
                public void hyperlinkUpdate(HyperlinkEvent pEvent )
                {
                    // Only clicks act here; hover enter and exit events fall through untouched.
                    if( pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
                    {
                        JEditorPane editorPane = (JEditorPane)pEvent.getSource();
                        if (pEvent instanceof HTMLFrameHyperlinkEvent)
                        {
                            HTMLFrameHyperlinkEvent H_pEvent =  (HTMLFrameHyperlinkEvent)pEvent;
                            HTMLDocument doc = (HTMLDocument)editorPane.getDocument();
                            // The document loads the target into the named frame instead of
                            // reloading the whole pane.
                            doc.processHTMLFrameHyperlinkEvent( H_pEvent);
                        }
                        else
                        {
                            try
                            {
                                // Any failure to load the linked page is printed and the listener
                                // simply returns.
                                editorPane.setPage( pEvent.getURL());
                            }
                            catch( Throwable t)
                            {
                                t.printStackTrace();
                            }
                        }
                    }
                }
            });
            this.getContentPane().add(new JScrollPane( pane));
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
        this.setSize( 750, 750);
        this.setLocationRelativeTo( GINNet.getInstance());
        this.setVisible( true);
    }
}
