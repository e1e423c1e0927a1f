/*
 * Builds a two-column grid of labels and text fields from a bean's introspected properties. Each
 * field's listener writes its text back through the same PropertyEditor that filled it. setTarget
 * rebuilds the whole grid on each call and repacks the frame passed to the constructor, which
 * holds the panel.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Property sheet of a bean on the work panel, shown in its own frame: one row
 * per property that can be read, written and edited as text.  Pressing Enter
 * in a field sets the property on the bean.
 */
public class PropertySheetPanel extends Panel {
    Frame frame;

    public PropertySheetPanel(Frame frame) {
        this.frame = frame;
        frame.add(this);
    }

    public void setTarget(final Object bean) {
        removeAll();
        // Zero rows means GridLayout adds rows as needed, so each label-then-field pair of adds
        // fills one row.
        setLayout(new GridLayout(0, 2, 4, 2));
        if (bean != null) {
            try {
                // Stopping at Object leaves out the "class" property that getClass would add.
                BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
                PropertyDescriptor[] props = info.getPropertyDescriptors();
                for (int i = 0; i < props.length; i++) {
                    final PropertyDescriptor pd = props[i];
                    // A field needs both a getter to show the value and a setter to apply it, so
                    // other properties get no row.
                    if (pd.getReadMethod() == null || pd.getWriteMethod() == null)
                        continue;
                    final PropertyEditor editor = PropertyEditorManager.findEditor(pd.getPropertyType());
                    if (editor == null)
                        continue;
                    // The editor is seeded with the current value so getAsText shows it; this
                    // editor object is then shared with the listener below.
                    editor.setValue(pd.getReadMethod().invoke(bean, new Object[0]));
                    final TextField field = new TextField(editor.getAsText(), 20);
                    field.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            try {
                                editor.setAsText(field.getText());
                                pd.getWriteMethod().invoke(bean, new Object[] { editor.getValue() });
                            }
                            catch (Exception ex) {
                                // On a bad text or a failing setter, the field shows the text of
                                // whatever value the editor now holds.
                                field.setText(editor.getAsText());
                            }
                        }
                    });
                    add(new Label(pd.getDisplayName()));
                    add(field);
                }
            }
            catch (Exception e) {
                // A failure ends the loop: rows already added stay, and the exception text fills
                // the next cell.
                add(new Label(e.toString()));
            }
        }
        // pack resizes the frame to the new grid, including the empty grid for a null bean.
        frame.pack();
    }
}
