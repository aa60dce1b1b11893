/*
 * Builds a tree of GroupNode objects from XML element events. startElement attaches each new node
 * under the node on top of nodeStack, or makes it the root when the stack is empty, then pushes
 * it; endElement pops it. Text and ctrlPr properties are read straight from the source into the
 * currently open node.
 */
package app.layout;

import app.codec.FloatBits;
import app.codec.NameSet;
import app.codec.NodeStack;

/**
 * Builds a node hierarchy from OOXML math content.
 */
public final class MathElementHandler extends XmlHandlerBase
	implements ElementHandler
{
	
	public GroupNode rootNode;

	
	public NodeStack<GroupNode> nodeStack = new NodeStack<GroupNode>();

	
	@Override
	public final XmlSource getSource()
	{
		return source;
	}

	public XmlSource source;

	@Override
	public final XmlReader getReader()
	{
		return source.getReader();
	}

	@Override
	public final AttributeSet createAttributes()
	{
		return new AttributeList();
	}

	@Override
	public final void startElement(QualifiedName qname, AttributeSet attrs)
	{
		GroupNode newElement = new GroupNode(qname,
										(AttributeList)attrs);
		// With an empty stack the new element becomes rootNode, so a second top-level element
		// would replace the earlier root.
		if (currentElement() == null)
		{
			rootNode = newElement;
		}
		else
		{
			FloatBits.addItem(currentElement().children, newElement);
		}
		nodeStack.push(newElement);
	}

	@Override
	public final void endElement()
	{
		nodeStack.pop();
	}

	@Override
	public final void startElementWithoutAttributes(QualifiedName qname)
	{
		startElement(qname, new AttributeList());
	}

	public final GroupNode currentElement()
	{
		return (nodeStack.size() == 0) ? null : nodeStack.peek();
	}

	@Override
	public final void readText()
	{
		// Needs an open element, since the result is appended to the top node's children.
		MathElement element = MathReader.readTextElement((WordXmlSource)source);
		if (element != null)
		{
			FloatBits.addItem(currentElement().children, element);
		}
	}

	@Override
	public final void readProperties(AttributeSet attrs)
	{
		while (source.getReader().readWithin("ctrlPr", 0))
		{
			// Only children of ctrlPr whose name has index 2 in mathTagNames are read as control
			// properties; every other child is skipped whole.
			if (mathTagNames.indexOf(source.getReader().getLocalName()) != 2)
			{
				source.getReader().skip();
				continue;
			}
			MathReader.readControlProperties((AttributeList)attrs, (WordXmlSource)source);
		}
	}

	public static final NameSet mathTagNames
		= new NameSet("oMath", "oMathPara",
												 "rPr");

	public MathElementHandler(XmlSource reader)
	{
		source = reader;
	}
}
