package events;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * A downloaded and unzipped template was tapped in a template list.
 */
public class TemplateSelectedEvent {
    private final TemplateBean.Template template;

    public TemplateSelectedEvent(TemplateBean.Template template) {
        this.template = template;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }
}
